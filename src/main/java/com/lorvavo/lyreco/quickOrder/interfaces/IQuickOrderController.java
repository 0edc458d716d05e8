/*
 * Declares the actions raised on a quick order line. Two of them take a QuickOrderResponseEntity
 * to open a selector or a dialog, and deleteQOLine and refresh take a
 * QuickOrderRemoveRequestEntity, refresh also taking a b2bUnit string.
 */
package com.lorvavo.lyreco.quickOrder.interfaces;

import com.lorvavo.lyreco.quickOrder.entity.QuickOrderRemoveRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderResponseEntity;

public interface IQuickOrderController {
    void openQOQuantitySelector(QuickOrderResponseEntity quickOrderItem);
    void refresh(String b2bUnit, QuickOrderRemoveRequestEntity quickOrderRemoveRequestEntity);
    void deleteQOLine(QuickOrderRemoveRequestEntity quickOrder);

    void openCommentDialog(QuickOrderResponseEntity quickOrderItem);
}
