/*
 * Shows the supported languages in a list and passes the tapped entry's locale to the hosting
 * activity. The view and click listener are set up in onCreateView, but the adapter is only
 * attached in onActivityCreated, once the activity exists to supply the context and
 * LanguageManager's list. Each row whose locale equals the application's stored language gets a
 * visible radio image and the primary colour; every other row hides the image and uses black.
 */
package com.obnobex.android.language;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnobex.android.MainActivity;
import com.obnobex.android.ObnobexApplication;
import com.obnobex.android.R;

import java.util.List;

public class LanguageFragment extends Fragment {
	public static final String TAG = LanguageFragment.class.getSimpleName();
	private ListView mLanguagesList;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_language, container, false);
		mLanguagesList = view.findViewById(R.id.languages_list);
		mLanguagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight to a Language because getItem returns that list
				// entry; the cast to MainActivity means only that activity may host this fragment.
				Language language = (Language) mLanguagesList.getAdapter().getItem(position);
				((MainActivity) getActivity()).changeLanguage(language.getLocale());
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LanguageManager languageManager = LanguageManager.getInstance(getActivity());
		// The adapter reads the active language once, when it is built, so the highlight reflects
		// the language current at this moment.
		mLanguagesList.setAdapter(new LanguageAdapter(languageManager.getAllLanguages(), getActivity()));
	}

	private static class LanguageAdapter extends BaseAdapter {
		private List<Language> mLanguages;
		private Context mContext;
		private final String mActiveLanguage;

		public LanguageAdapter(List<Language> languages, Context c) {
			this.mLanguages = languages;
			this.mContext = c;
			// Requires the application class to be ObnobexApplication, or the cast throws.
			mActiveLanguage = ((ObnobexApplication) mContext.getApplicationContext()).getLanguage();
		}

		@Override
		public int getCount() {
			return mLanguages.size();
		}

		@Override
		public Object getItem(int position) {
			return mLanguages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row and its cached holder when one is given; otherwise it inflates
			// a new row and stores the holder in its tag so later calls skip findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.languages_adapter, parent, false);
				holder.languageName = view.findViewById(R.id.language_name);
				holder.languageActive = view.findViewById(R.id.language_radio_button);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Language language = mLanguages.get(position);
			holder.languageName.setText(language.getLanguageName());
			// Both branches set visibility and colour because a recycled row keeps whatever its
			// previous position set.
			if (language.getLocale().equals(mActiveLanguage)) {
				holder.languageActive.setVisibility(View.VISIBLE);
				holder.languageName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			} else {
				holder.languageActive.setVisibility(View.GONE);
				holder.languageName.setTextColor(mContext.getResources().getColor(android.R.color.black));
			}
			return view;
		}
	}

	static class ViewHolder {
		TextView languageName;
		ImageView languageActive;
	}
}
