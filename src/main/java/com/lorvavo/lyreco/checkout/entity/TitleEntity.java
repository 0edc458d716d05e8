package com.lorvavo.lyreco.checkout.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A title a contact can be given. Parcelable so the title list can go to the contact creation
 * screen in an intent.
 */
public class TitleEntity implements Parcelable {

	/**
	 * Title code, sent when creating a contact.
	 */
	protected String code;

	/**
	 * Title label, shown in the list.
	 */
	protected String label;

	public static final Parcelable.Creator<TitleEntity> CREATOR = new Parcelable.Creator<TitleEntity>() {
		@Override
		public TitleEntity createFromParcel(Parcel pSource) {
			TitleEntity title = new TitleEntity();
			title.code = pSource.readString();
			title.label = pSource.readString();
			return title;
		}

		@Override
		public TitleEntity[] newArray(int pSize) {
			return new TitleEntity[pSize];
		}
	};

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pDest, int pFlags) {
		pDest.writeString(code);
		pDest.writeString(label);
	}

}
