package com.lorvavo.lyreco.vistex.entity;

/**
 * Carries the same three values the adapter passes on submit: block id, product id and the
 * absolute selected quantity. The no-argument constructor leaves all three null.
 */
public class SubmitGiftChoiceRequestEntity {

	private Integer uniqueIdBlock;
	private Integer uniqueId;
	private Integer selectedQuantity;

	public SubmitGiftChoiceRequestEntity() {
		super();
	}

	public SubmitGiftChoiceRequestEntity(Integer uniqueIdBlock, Integer uniqueId, Integer selectedQuantity) {
		super();
		this.uniqueIdBlock = uniqueIdBlock;
		this.uniqueId = uniqueId;
		this.selectedQuantity = selectedQuantity;
	}

	/**
	 * @return the uniqueIdBlock
	 */
	public Integer getUniqueIdBlock() {
		return uniqueIdBlock;
	}

	/**
	 * @param uniqueIdBlock
	 *            the uniqueIdBlock to set
	 */
	public void setUniqueIdBlock(Integer uniqueIdBlock) {
		this.uniqueIdBlock = uniqueIdBlock;
	}

	/**
	 * @return the uniqueId
	 */
	public Integer getUniqueId() {
		return uniqueId;
	}

	/**
	 * @param uniqueId
	 *            the uniqueId to set
	 */
	public void setUniqueId(Integer uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * @return the selectedQuantity
	 */
	public Integer getSelectedQuantity() {
		return selectedQuantity;
	}

	/**
	 * @param selectedQuantity
	 *            the selectedQuantity to set
	 */
	public void setSelectedQuantity(Integer selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}
}
