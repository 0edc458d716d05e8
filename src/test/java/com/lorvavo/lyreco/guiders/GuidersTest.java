/*
 * Tests the printer-cartridge guides: choosing a brand and then a model lists that model's
 * cartridges, searches are kept in SharedPreferencesService and shown again on the guides screen,
 * and a typed reference leads to a list, a single product or the no-result page depending on what
 * it matches. openGuides signs in, opens the guides from home and keeps both the intent and the
 * activity, so a test can relaunch the same screen. Screens opened next are checked through the
 * intents that started them.
 */
package com.lorvavo.lyreco.guiders;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.NoResultActivity;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchHistoryEntity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 60 and 61: cartridges found by printer brand and model (the search is kept and can be run
 * again from the guides screen) or by a reference typed in the guides screen.
 */
public class GuidersTest extends AppTestCase {

    /**
     * The guides screen under test, set by openGuides and replaced when a test launches it again.
     */
    private GuidersActivity mGuides;
    /**
     * Kept so the guides screen can be launched again to show the updated history.
     */
    private Intent mGuidesIntent;

    @Test
    public void brandAndModelListTheCartridgesAndTheSearchIsKept() {
        openGuides();
        Spinner brands = (Spinner) mGuides.findViewById(R.id.brands_list);
        // The brand spinner holds three entries; selecting position 1 starts the models screen
        // with brandId "PZ".
        waitUntil("the brands", () -> brands.getAdapter().getCount() == 3);
        brands.setSelection(1);
        Intent modelsIntent = nextStarted(GuidersModelsActivity.class);
        assertEquals("PZ", modelsIntent.getStringExtra("brandId"));
        GuidersModelsActivity models = launch(modelsIntent);
        ListView modelList = (ListView) models.findViewById(R.id.models_list);
        waitUntil("the models", () -> modelList.getAdapter() != null && modelList.getAdapter().getCount() == 2);
        // populateItems lays out the list rows so that getChildAt(0) exists to click.
        shadowOf(modelList).populateItems();
        modelList.getChildAt(0).performClick();
        GuidersModelsDetailsActivity cartridges = launch(nextStarted(GuidersModelsDetailsActivity.class));
        String screen = textOf(cartridges);
        assertTrue(screen.contains("2 product(s)") && screen.contains("Black ink cartridge PZ-10") && screen.contains("Colour ink cartridge PZ-11"));
        // After the cartridges are shown, the chosen model is first in the kept list, with its id
        // and description.
        List<GuidersSearchHistoryEntity> kept = new SharedPreferencesService(app()).getGuidersList();
        assertEquals("PZ100", kept.get(0).getModelId());
        assertEquals("Prinz Jet 100", kept.get(0).getDescription());
    }

    @Test
    public void keptSearchRunsAgain() {
        // The entry is stored before the guides open, so their history list shows it.
        GuidersSearchHistoryEntity kept = new GuidersSearchHistoryEntity();
        kept.setBrandId("PZ");
        kept.setModelId("PZ200");
        kept.setDescription("Prinz Jet 200");
        new SharedPreferencesService(app()).setGuidersList(kept);
        openGuides();
        ListView previous = (ListView) mGuides.findViewById(R.id.previous_research_list);
        shadowOf(previous).populateItems();
        assertTrue(textOf(previous).contains("Prinz Jet 200"));
        // Running the kept PZ200 search again opens product details for 200002.
        previous.getChildAt(0).performClick();
        assertEquals("200002", productOf(nextStarted(ProductDetailsActivity.class)).getProductCode());
    }

    @Test
    public void referenceListsItsCartridgesAndRunsAgainFromTheHistory() {
        searchReference("PZ-1");
        // "PZ-1" matches two cartridges, so the reference result screen opens, given the typed
        // text as searchWord.
        Intent found = nextStarted(GuidersSearchRefActivity.class);
        assertEquals("PZ-1", found.getStringExtra("searchWord"));
        GuidersSearchRefActivity cartridges = launch(found);
        assertTrue(textOf(cartridges).contains("Black ink cartridge PZ-10") && textOf(cartridges).contains("Colour ink cartridge PZ-11"));
        // Launching the guides again shows the reference just searched as the first history entry,
        // and clicking it runs that search again.
        mGuides = launch(mGuidesIntent);
        ListView previous = (ListView) mGuides.findViewById(R.id.previous_research_list);
        shadowOf(previous).populateItems();
        previous.getChildAt(0).performClick();
        assertEquals("PZ-1", nextStarted(GuidersSearchRefActivity.class).getStringExtra("searchWord"));
    }

    @Test
    public void referenceOfOneCartridgeOpensItsDetails() {
        // A reference that matches one cartridge, typed here in lower case, goes straight to that
        // product's details.
        searchReference("tn-500");
        assertEquals("200010", productOf(nextStarted(ProductDetailsActivity.class)).getProductCode());
    }

    @Test
    public void unknownReferenceOpensTheNoResultPage() {
        searchReference("XJ-9");
        // A reference with no match opens the no-result page, which gets the typed text as
        // searchTerms.
        assertEquals("XJ-9", nextStarted(NoResultActivity.class).getStringExtra("searchTerms"));
    }

    private void openGuides() {
        signIn(BUYER).findViewById(R.id.home_guiders).performClick();
        mGuidesIntent = nextStarted(GuidersActivity.class);
        mGuides = launch(mGuidesIntent);
    }

    /**
     * Opens the guides, types the reference and presses Go; the test then checks which screen was
     * started.
     */
    private void searchReference(String reference) {
        openGuides();
        ((EditText) mGuides.findViewById(R.id.guiders_example)).setText(reference);
        mGuides.findViewById(R.id.guiders_go).performClick();
    }

    /**
     * The details intent carries the product as a JSON string, which Gson turns back into a
     * SmallProductEntity.
     */
    private static SmallProductEntity productOf(Intent details) {
        return new Gson().fromJson(details.getStringExtra("smallproduct"), SmallProductEntity.class);
    }
}
