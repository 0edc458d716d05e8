/*
 * Shows one brand's models as a list with a clickable side index of letters, and turns a chosen
 * model into a product search. onCreateView takes brandId from the fragment arguments, or else
 * from the activity's intent extras, and starts GetModelsAsyncTask. That result comes back through
 * onTaskResult under code 200, fills both adapters and builds the index. Choosing a model
 * (displayModelsDetail) stores a history entry and starts SearchGuidersAsyncTask, whose result
 * comes back under code 100 and opens either a no-result screen or the model details screen.
 * Requests call startLoading on the host and each response handler ends with stopLoading, so the
 * host must allow casts to both AbstractNavigationActivity and AbstractActionBarActivity.
 */
package com.lorvavo.lyreco.guiders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.NoResultActivity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.adapter.GuidersModelsListAdapter;
import com.lorvavo.lyreco.guiders.adapter.GuidersSearchModelAdapter;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchHistoryEntity;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchRequestEntity;
import com.lorvavo.lyreco.guiders.entity.ModelsEntity;
import com.lorvavo.lyreco.guiders.entity.WsGuidersModelsListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersModelsController;
import com.lorvavo.lyreco.guiders.task.GetModelsAsyncTask;
import com.lorvavo.lyreco.guiders.task.SearchGuidersAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GuidersModelsFragment extends Fragment implements BindedController, IGuidersModelsController {

    /**
     * Request code given to SearchGuidersAsyncTask; onTaskResult sends it to
     * treatWsSearchGuidersResponse.
     */
    public static final int GUIDERS_MODELS_LIST = 100;

    /**
     * Request code given to GetModelsAsyncTask; onTaskResult sends it to
     * treatWsModelsListResponse.
     */
    protected static final int GET_MODELS_LIST_REQUEST_CODE = 200;

    /**
     * Replaces only the list held by this fragment; the list adapter sees the new list after
     * initAdapter is called.
     */
    public void setModelsEntities(List<ModelsEntity> modelsEntities) {
        this.modelsEntities = modelsEntities;
    }

    protected ListView mModelsList;

    private GuidersModelsListAdapter mModelsListAdapter;

    /**
     * Models of the current brand, set either through setModelsEntities or by a successful models
     * response.
     */
    private List<ModelsEntity> modelsEntities;

    public static final String PARAM_BRANDID = "brandId";

    /**
     * Brand whose models are loaded; it is also stored in each history entry and sent with each
     * search request.
     */
    private String brandId;
    /**
     * Receives the same model list as mModelsListAdapter when models arrive.
     */
    private GuidersSearchModelAdapter guidersSearchModelAdapter;
    /**
     * Side index container that holds one TextView per index entry.
     */
    private LinearLayout indexLayout;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        super.onCreate(b);

        // Arguments take priority over intent extras, but neither is read when the activity intent
        // has no extras, so brandId keeps any value set through setBrandId.
        if (getActivity().getIntent().getExtras() != null) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                brandId = getActivity().getIntent().getExtras().getString(GuidersModelsFragment.PARAM_BRANDID);
            } else {
                brandId = bundle.getString(GuidersModelsFragment.PARAM_BRANDID);

            }
        }
        View view = inflater.inflate(R.layout.fragment_guiders_list,
                null);
        guidersSearchModelAdapter = new GuidersSearchModelAdapter(getActivity().getApplicationContext(), 0);
        // The models request starts only when a brand is known; with no brand the list stays
        // empty.
        if (brandId != null) {
            getModelsList(brandId);
        }

        mModelsList = (ListView) view.findViewById(R.id.models_list);

        indexLayout = (LinearLayout) view.findViewById(R.id.side_index);

        // The adapter receives this fragment as its IGuidersModelsController.
        mModelsListAdapter = new GuidersModelsListAdapter(getActivity(), this);

        return view;
    }

    /**
     * Pushes modelsEntities into the list adapter without rebuilding the index or attaching the
     * adapter to the list; getIndexList does that.
     */
    public void initAdapter() {
        mModelsListAdapter.setmModelsList(modelsEntities);

    }

    /**
     * Scrolls the list to the position that the adapter's map holds for the tapped index text.
     */
    public View.OnClickListener onIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            mModelsList.setSelection((Integer) mModelsListAdapter.getMap().get(textView.getText()));
        }
    };

    /**
     * Rebuilds the side index from the adapter's current index list, then attaches the adapter.
     * Fewer than 11 entries are centred both ways, so 8 letters sit mid-screen; 11 or more get
     * gravity 0 and stack from the top-left of the FrameLayout.
     */
    public void getIndexList() {
        // Clearing first stops repeated calls from duplicating the letters.
        if (indexLayout.getChildCount() > 0) {
            indexLayout.removeAllViews();
        }

        ArrayList<String> indexList = (ArrayList<String>) mModelsListAdapter.getIndexList();

        if (indexList.size() < 11) {
            ((FrameLayout.LayoutParams) indexLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        } else {
            ((FrameLayout.LayoutParams) indexLayout.getLayoutParams()).gravity = 0;
        }

        for (String index : indexList) {
            TextView textView = (TextView) getLayoutInflater(getArguments()).inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(onIndexClickListener);
            indexLayout.addView(textView);
        }
        mModelsList.setAdapter(mModelsListAdapter);
    }

    @Override
    public void onTaskResult(int requestCode, Object result) {


        // Results that arrive after the host activity is gone or finishing are dropped, because
        // every handler relies on getActivity().
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {

                case GUIDERS_MODELS_LIST:
                    treatWsSearchGuidersResponse((AsyncTaskResult<WsSearchGuidersResponseEntity>) result);
                    break;
                case GET_MODELS_LIST_REQUEST_CODE:
                    treatWsModelsListResponse((AsyncTaskResult<WsGuidersModelsListResponseEntity>) result);
                    break;

            }


        }
    }

    /**
     * On success, an empty products array opens NoResultActivity with the model description as the
     * search terms. Any other count opens GuidersModelsDetailsActivity with the products and their
     * count, so 3 products give productCount 3. A transport error, or an ERROR payload that the
     * host has not handled, shows a message.
     */
    protected void treatWsSearchGuidersResponse(AsyncTaskResult<WsSearchGuidersResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

        } else {
            WsSearchGuidersResponseEntity wsSearchGuidersResponseEntity = (WsSearchGuidersResponseEntity) result.getResult();

            if ("ERROR".equals(wsSearchGuidersResponseEntity.getType())) {

                // A false return means the host did not handle the error, so the server's
                // description is shown instead.
                if (((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsSearchGuidersResponseEntity) == false) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsSearchGuidersResponseEntity.getDescription());
                }

            } else {
                if (wsSearchGuidersResponseEntity.getResult().getProducts().length == 0) {
                    Intent intent = new Intent(getActivity(), NoResultActivity.class);
                    intent.putExtra("searchTerms", mModelsListAdapter.getModelDescription());
                    intent.putExtra("replacingWord", "");
                    startActivityForResult(intent, 0);
                }
                else{
                    Intent intent = new Intent(getActivity(), GuidersModelsDetailsActivity.class);
                    intent.putExtra("productList",wsSearchGuidersResponseEntity.getResult().getProducts());
                    intent.putExtra("productCount",wsSearchGuidersResponseEntity.getResult().getProducts().length);
                    startActivityForResult(intent,0);}
            }
        }

        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }


    /**
     * On success the list goes into both adapters, one index TextView is appended per entry and
     * the list adapter is attached. Unlike getIndexList, it neither clears indexLayout nor adjusts
     * its gravity. Errors take the same path as search errors, and stopLoading runs in every
     * branch.
     */
    protected void treatWsModelsListResponse(AsyncTaskResult<WsGuidersModelsListResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

        } else {
            WsGuidersModelsListResponseEntity wsGuidersModelsListResponseEntity = (WsGuidersModelsListResponseEntity) result.getResult();

            if ("ERROR".equals(wsGuidersModelsListResponseEntity.getType())) {

                if (((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsGuidersModelsListResponseEntity) == false) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsGuidersModelsListResponseEntity.getDescription());
                }

            } else {

                modelsEntities = wsGuidersModelsListResponseEntity.getResult().getmModelList();

                guidersSearchModelAdapter.setmModelsList(modelsEntities);
                mModelsListAdapter.setmModelsList(modelsEntities);
                ArrayList<String> indexList = (ArrayList<String>) mModelsListAdapter.getIndexList();

                for (String index : indexList) {
                    TextView textView = (TextView) getLayoutInflater(getArguments()).inflate(R.layout.side_index_item, null);
                    textView.setText(index);
                    textView.setOnClickListener(onIndexClickListener);
                    indexLayout.addView(textView);
                }
                mModelsList.setAdapter(mModelsListAdapter);
            }
        }

        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }


    @Override
    public void onTaskProgressUpdate(int progressState) {

    }

    /**
     * Any task failure hides the loader and shows the generic web service error.
     */
    @Override
    public void onException(Throwable e) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

    }


    /**
     * Reads the model id and description from the list adapter, records them with brandId as a
     * history entry, then searches products for that model and brand; the answer arrives under
     * GUIDERS_MODELS_LIST.
     */
    @Override
    public void displayModelsDetail(int modelPositionInModelList) {
        ((AbstractNavigationActivity) getActivity()).startLoading();

        GuidersSearchHistoryEntity guidersSearchHistoryEntity = new GuidersSearchHistoryEntity();

        guidersSearchHistoryEntity.setModelId(mModelsListAdapter.getModelId());
        guidersSearchHistoryEntity.setBrandId(brandId);
        guidersSearchHistoryEntity.setDescription(mModelsListAdapter.getModelDescription());


        // History is written before the search starts, so the choice is recorded even if the
        // search fails.
        guiders(guidersSearchHistoryEntity);

        GuidersSearchRequestEntity guidersSearchRequestEntity = new GuidersSearchRequestEntity();
        guidersSearchRequestEntity.setModel(mModelsListAdapter.getModelId());
        guidersSearchRequestEntity.setBrand(brandId);
        SearchGuidersAsyncTask mSearchGuidersAsyncTask = new SearchGuidersAsyncTask(this, GUIDERS_MODELS_LIST, getActivity().getApplicationContext());
        mSearchGuidersAsyncTask.execute(new GuidersSearchRequestEntity[]{guidersSearchRequestEntity});

    }


    @Override
    public void displayHistoryModelsDetail(String brandId, String modelId, String modelDescription) {

    }

    /**
     * Stores the entry through a SharedPreferencesService built on the application context.
     */
    public void guiders(GuidersSearchHistoryEntity guidersSearch) {
        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
        sharedPreferencesService.setGuidersList(guidersSearch);
    }

    @Override
    public void displaySearchRef(String searchRef) {

    }

    /**
     * Shows the loader and fetches the brand's models; the response comes back under
     * GET_MODELS_LIST_REQUEST_CODE.
     */
    @Override
    public void getModelsList(String brandId) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        GetModelsAsyncTask getModelsTask = new GetModelsAsyncTask(this, GET_MODELS_LIST_REQUEST_CODE, getActivity().getApplicationContext());
        getModelsTask.execute(brandId);
    }


}
