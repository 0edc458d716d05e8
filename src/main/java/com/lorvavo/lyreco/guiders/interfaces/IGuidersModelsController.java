/*
 * A controller contract for models: show details by id or by brand and model refs, load a list, or
 * search one reference.
 */
package com.lorvavo.lyreco.guiders.interfaces;

public interface IGuidersModelsController {
    void displayModelsDetail(int id);
    void getModelsList(String refLyreco);
    void displayHistoryModelsDetail(String brandRef, String modelRef, String modelName);
    void displaySearchRef(String reference);
}
