/*
 * Shows the top-level entries of the Registry's current catalogue and opens CategorieActivity for
 * the entry tapped. onCreate clears the Registry's selected catalogue entity and builds both
 * adapters from getCurrentCatalogue(). onCreateView, which runs after onCreate, binds those
 * adapters to the views. A layout tagged "big_size" has a grid and a right-hand list that share
 * one click listener; any other layout has a single list. switchToCategorie stores the tapped
 * entry in the Registry and passes its position to CategorieActivity.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.adapter.UniversAdapter;
import com.lorvavo.lyreco.catalogue.adapter.UniversRightAdapter;
import com.lorvavo.lyreco.comon.service.Registry;

public class UniversFragment extends Fragment {

	protected UniversAdapter mUniversAdapter;
	protected UniversRightAdapter mUniversRightAdapter;
	protected GridView mListeGridView;
	protected ListView mListeListView;
	protected LinearLayout mBackUnivers;
	/**
	 * Becomes true only when the inflated layout's root view is tagged "big_size"; it selects
	 * which view ids are looked up.
	 */
	protected boolean big_size = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.fragment_univers, container, false);

		if (view.getTag() != null
				&& view.getTag().toString().equals("big_size")) {
			this.big_size = true;
		}

		if (big_size) {

			mListeGridView = (GridView) view
					.findViewById(R.id.univers_list_gridview);
			// The adapters were built in onCreate, which runs before onCreateView, so they are set
			// here.
			mListeGridView.setAdapter(mUniversAdapter);
			// Configuration du listener sur la liste
			mListeGridView.setOnItemClickListener(itemClickListener);

			mListeListView = (ListView) view
					.findViewById(R.id.list_univers_right);
			// Items in this list reach the same listener as the grid. A position from either view
			// indexes the catalogue array, so both adapters must order items as that array does.
			mListeListView.setAdapter(mUniversRightAdapter);
			// Configuration du listener sur la liste
			mListeListView.setOnItemClickListener(itemClickListener);

		} else {

			mListeListView = (ListView) view
					.findViewById(R.id.univers_listView);

			mListeListView.setAdapter(mUniversAdapter);
			// Configuration du listener sur la liste
			mListeListView.setOnItemClickListener(itemClickListener);
		}

		mBackUnivers = (LinearLayout) view.findViewById(R.id.backUnivers);

		// backUnivers is looked up with a null check, because not every layout has it.
		if (mBackUnivers != null) {
			mBackUnivers.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();

				}
			});
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The selection is cleared on create, so no earlier selection stays in the Registry while
		// this list is shown.
		Registry.getInstance(this.getActivity()).setSelectedCatalogueEntity(null);

		// Récupère les catalogues
		mUniversAdapter = new UniversAdapter(getActivity(), Registry
				.getInstance(getActivity().getApplicationContext())
				.getCurrentCatalogue());
		mUniversRightAdapter = new UniversRightAdapter(getActivity(), Registry
				.getInstance(getActivity().getApplicationContext())
				.getCurrentCatalogue(), null);

	}

	/**
	 * Listener sur la liste pour réagir lors d'un click sur une categorie
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			switchToCategorie(position);

		}

	};

	/**
	 * For example, position 2 stores getCurrentCatalogue()[2] as the selected entity and sends
	 * categoriePosition=2 to CategorieActivity. A position outside the array throws before the
	 * activity starts.
	 */
	protected void switchToCategorie(int categoriePosition) {

		// On stocke la catégorie selectionée dans le registre
		Registry.getInstance(this.getActivity())
								.setSelectedCatalogueEntity(
										Registry.getInstance(getActivity()
												.getApplicationContext())
												.getCurrentCatalogue()[categoriePosition]);
		
		final Intent intent = new Intent(getActivity(), CategorieActivity.class);
		intent.putExtra("categoriePosition", categoriePosition);
		startActivityForResult(intent, 0);
	}
}
