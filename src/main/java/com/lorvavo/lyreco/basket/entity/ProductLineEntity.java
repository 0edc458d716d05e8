/*
 * Extends SmallProductEntity with basket-line data: line id, quantity, comment, discount message,
 * line total with its display string, levy price and assembly-charge texts. Identity is the line
 * id alone, so equals and hashCode ignore every other field, including the inherited ones.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;

import java.io.Serializable;

public class ProductLineEntity extends SmallProductEntity implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    protected Long idLigne;
    
    /**
     * Primitive int, so an unset quantity reads as 0, and the setter enforces no range.
     */
    protected int quantity;
    
    protected String comment;
    
    protected String discountMessage;
    
    protected Boolean editable;
    
    protected float lineTotalAmount;
    
    protected String formattedLineTotalAmount;
    
    protected Float privateCopyLevyPrice;
    
    protected String libelleAssemblyCharge;
    
    protected String assemblyChargeProductMessage;

    public String getLibelleAssemblyCharge() {
		return libelleAssemblyCharge;
	}

	public void setLibelleAssemblyCharge(String libelleAssemblyCharge) {
		this.libelleAssemblyCharge = libelleAssemblyCharge;
	}

	public String getAssemblyChargeProductMessage() {
		return assemblyChargeProductMessage;
	}

	public void setAssemblyChargeProductMessage(String assemblyChargeProductMessage) {
		this.assemblyChargeProductMessage = assemblyChargeProductMessage;
	}

	public Float getPrivateCopyLevyPrice() {
		return privateCopyLevyPrice;
	}

	public void setPrivateCopyLevyPrice(Float privateCopyLevyPrice) {
		this.privateCopyLevyPrice = privateCopyLevyPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Boolean getEditable() {
		return editable;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public float getLineTotalAmount() {
		return lineTotalAmount;
	}

	public void setLineTotalAmount(float lineTotalAmount) {
		this.lineTotalAmount = lineTotalAmount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getIdLigne() {
		return idLigne;
	}

	public void setIdLigne(Long idLigne) {
		this.idLigne = idLigne;
	}

	public String getFormattedLineTotalAmount() {
		return formattedLineTotalAmount;
	}

	public void setFormattedLineTotalAmount(String formattedLineTotalAmount) {
		this.formattedLineTotalAmount = formattedLineTotalAmount;
	}

	public String getDiscountMessage() {
		return discountMessage;
	}

	public void setDiscountMessage(String discountMessage) {
		this.discountMessage = discountMessage;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// ProductLineEntity, even when both have the same idLigne.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ProductLineEntity that = (ProductLineEntity)o;
		// Lines with the same idLigne are equal whatever else differs, such as two lines with id 7
		// and quantities 1 and 5; a null idLigne on this side throws a NullPointerException, while
		// a null on the other side gives false.
		return this.idLigne.equals(that.idLigne);
	}

	@Override
	public int hashCode() {
		// Matches equals; idLigne must be set before the line goes into a HashSet or serves as a
		// HashMap key, or this throws a NullPointerException.
		return idLigne.hashCode();
	}
}
