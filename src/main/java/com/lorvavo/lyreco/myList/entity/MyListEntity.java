package com.lorvavo.lyreco.myList.entity;

import java.io.Serializable;

/**
 * A list that holds a product: its id and its name.
 */
public class MyListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
