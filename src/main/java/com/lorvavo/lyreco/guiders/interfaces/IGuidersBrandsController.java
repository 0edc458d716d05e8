/*
 * A callback contract for showing one brand's detail, chosen by integer id.
 */
package com.lorvavo.lyreco.guiders.interfaces;

public interface IGuidersBrandsController {
    void displayBrandsDetail(int id);
}
