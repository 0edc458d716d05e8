package com.lorvavo.lyreco.myList.entity;

/**
 * The user's answer to a substitution offered while adding a list to the basket.
 */
public class SubstitRequestMyListEntity {

    private String hashval;
    private boolean acceptSubstit;

    public String getHashval() {
        return hashval;
    }

    public void setHashval(String hashval) {
        this.hashval = hashval;
    }

    public boolean isAcceptSubstit() {
        return acceptSubstit;
    }

    public void setAcceptSubstit(boolean acceptSubstit) {
        this.acceptSubstit = acceptSubstit;
    }
}
