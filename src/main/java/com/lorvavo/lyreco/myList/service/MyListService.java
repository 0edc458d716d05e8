/*
 * Wraps each list operation of the IMyListApi web service in one method that returns the response
 * entity directly, so the call runs on the caller's thread; the task classes call these methods
 * from their doInBackground. Every method builds a fresh authenticated IMyListApi through
 * ServiceGenerator with the stored Context. It then flattens the request entity into positional
 * arguments and passes them on. The Context given to the constructor is the only state the methods
 * share.
 */
package com.lorvavo.lyreco.myList.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;
import com.lorvavo.lyreco.myList.entity.AddToMyListRequestEntity;
import com.lorvavo.lyreco.myList.entity.CreateMyListEntity;
import com.lorvavo.lyreco.myList.entity.DeleteProductRequestEntity;
import com.lorvavo.lyreco.myList.entity.SubstitRequestMyListEntity;
import com.lorvavo.lyreco.myList.entity.UpdateQtyRequestEntity;
import com.lorvavo.lyreco.myList.entity.UpdateUomRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.webservice.IMyListApi;

public class MyListService {

    private static final String TAG = MyListService.class.getName();

    /**
     * Handed to ServiceGenerator on every call; this class sets it only in the constructor.
     */
    protected Context mContext;

    public MyListService(Context context) {
        this.mContext = context;
    }

    public WsMyListResponseEntity getList() {
        // A new authenticated client is created per call and none is kept between calls, a pattern
        // every method below repeats.
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        return myListApi.getList();
    }

    public WsMyListDetailResponseEntity getListDetails(String mylistId) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        return myListApi.getListDetails(mylistId);
    }

    /**
     * @param createMyListEntity list parameters
     * @return list
     */
    public WsMyListResponseEntity addList(CreateMyListEntity createMyListEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // Arguments are positional and must follow IMyListApi.addList's parameter order; the share
        // value is turned into text with String.valueOf, so true goes out as "true".
        return myListApi.addList(createMyListEntity.getListName(),
                createMyListEntity.getListNote(),
                String.valueOf(createMyListEntity.getShare()));
    }

    public WsMyListResponseEntity deleteList(String id) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        return myListApi.deleteList(id);
    }

    public WsMyListAddToSbResponseEntity addToSBList(String id) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        return myListApi.addListToSB(id);
    }

    public WsMyListAddToSbResponseEntity substitList(SubstitRequestMyListEntity substitRequestMyListEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // The hash value is sent as it is and the acceptance flag as text, so false becomes
        // "false".
        return myListApi.substitList(substitRequestMyListEntity.getHashval(), String.valueOf(substitRequestMyListEntity.isAcceptSubstit()));
    }

    public WsMyListAddProductResponseEntity addProductToMyList(AddToMyListRequestEntity addToMyListRequestEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // Quantity and SB line are converted with String.valueOf, so a quantity of 3 is sent as
        // "3"; list id, item id and unit pass unchanged.
        return myListApi.addProductToMyList(addToMyListRequestEntity.getListId(),
                addToMyListRequestEntity.getIdItem(),
                String.valueOf(addToMyListRequestEntity.getQtyItem()),
                addToMyListRequestEntity.getUomItem(),
                String.valueOf(addToMyListRequestEntity.getSbLineItem()));
    }

    public WsMyListDetailResponseEntity deleteProductFromList(DeleteProductRequestEntity deleteProductRequestEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // Order is list id, SB line number as text, product code, then the getGetList value,
        // matching the API method's positional parameters.
        return myListApi.deleteProductFromList(deleteProductRequestEntity.getMyListId(),
                String.valueOf(deleteProductRequestEntity.getNoSbLine()),
                deleteProductRequestEntity.getProductCode(),
                deleteProductRequestEntity.getGetList());
    }

    public WsMyListAddProductResponseEntity createAndAddList(AddAndCreateListRequestEntity addAndCreateListRequestEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // Order is name, note, item id, quantity, share, unit, SB line; swapping two would send
        // each value under the other's parameter. Item id, quantity, share and SB line are
        // converted to text.
        return myListApi.createAndAddList(addAndCreateListRequestEntity.getListName(), addAndCreateListRequestEntity.getListNote(),
                String.valueOf(addAndCreateListRequestEntity.getIdItem()), String.valueOf(addAndCreateListRequestEntity.getQtyItem()),
                String.valueOf(addAndCreateListRequestEntity.isShare()), addAndCreateListRequestEntity.getUomItem(),
                String.valueOf(addAndCreateListRequestEntity.getSbLineItem()));
    }

    public WsMyListDetailResponseEntity updateQty(UpdateQtyRequestEntity updateQtyRequestEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // Calls reloadQtyMyList with line number, line id, list id and quantity, all but the list
        // id turned into text.
        return myListApi.reloadQtyMyList(String.valueOf(updateQtyRequestEntity.getNoLine()), String.valueOf(updateQtyRequestEntity.getLineId()),
                updateQtyRequestEntity.getMyListId(), String.valueOf(updateQtyRequestEntity.getQty()));
    }

    public WsMyListDetailResponseEntity updateUom(UpdateUomRequestEntity updateUomRequestEntity) {
        IMyListApi myListApi = ServiceGenerator.createAuthenticatedService(IMyListApi.class, mContext);
        // Calls updtaeUomMyList under that exact API name; line number, line id, unit and note
        // become text while the list id passes through.
        return myListApi.updtaeUomMyList(String.valueOf(updateUomRequestEntity.getNoLine()), String.valueOf(updateUomRequestEntity.getLineId()),
                updateUomRequestEntity.getMyListId(), String.valueOf(updateUomRequestEntity.getUom()), String.valueOf(updateUomRequestEntity.getNote()));
    }
}
