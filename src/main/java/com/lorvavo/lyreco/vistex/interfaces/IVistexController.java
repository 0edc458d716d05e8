package com.lorvavo.lyreco.vistex.interfaces;

/**
 * Interface of the Vistex controller.
 */
public interface IVistexController {

    /**
     * Display the terms and conditions at the given URL
     */
     void displayTC(String triggeredURL);


     /**
      * Submits the chosen offer of a gift block with its quantity.
      */
     void submitGiftsChoiceBlock(Integer selectedBlockId, Integer selectedOfferId, Integer quantity);
}
