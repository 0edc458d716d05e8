/*
 * Holds the gift-choice blocks returned by the check-gifts call, carried as the result of
 * WsCheckGiftsResponseEntity.
 */
package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

public class CheckGiftsResponseEntity implements Serializable {

	private GiftsChoiceBlocksEntity[] mGiftsChoiceBlocks;

	public GiftsChoiceBlocksEntity[] getmGiftsChoiceBlocks() {
		return mGiftsChoiceBlocks;
	}

	public void setmGiftsChoiceBlocks(GiftsChoiceBlocksEntity[] mGiftsChoiceBlocks) {
		this.mGiftsChoiceBlocks = mGiftsChoiceBlocks;
	}
}
