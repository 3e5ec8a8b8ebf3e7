/*
 * Lists the supported languages with native and English names, marks the current one, and on a tap
 * switches the locale and restarts the host activity. onCreateView must load both name arrays
 * before building the adapter, because buildLanguageItems reads them by the same index as
 * languageCodes.
 */
package com.norralor.Record.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norralor.Record.R;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.views.adapters.CheckLinesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageListFragment extends Fragment {

    private String[] languageCodes;
    String[] languageNames;
    String[] englishNames;
    Resources resources;
    /**
     * Static, so it is shared by every instance and replaced on each onCreateView.
     */
    private static ListView languageList;

	public LanguageListFragment() {
        // Holds the same array reference, so entries are looked up by position in this order.
        languageCodes = LocaleHelper.supportedLanguages;
	}

    private ListAdapter buildAdapter() {
        List<Map<String, String>> items = buildLanguageItems();
        return new CheckLinesAdapter(getContext(), items);
    }

    private List<Map<String, String>> buildLanguageItems() {
        List<Map<String, String>> languageItems = new ArrayList<>(languageCodes.length);
        // Assumes both name arrays have at least as many entries as languageCodes, in the same
        // order; a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i=0; i < languageCodes.length; i++) {
            Map<String, String> item = new HashMap<>();
            item.put("text1", languageNames[i]);
            item.put("text2", englishNames[i]);
            if (LocaleHelper.getLanguageCode(getActivity()).equals(languageCodes[i])) {
                // Only rows matching the current language code get "true"; if none matches, every
                // row reads "false".
                item.put("visibility", "true");
            } else {
                item.put("visibility", "false");
            }
            languageItems.add(Collections.unmodifiableMap(item));
        }
        return Collections.unmodifiableList(languageItems);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_language_list, container, false);
        final Context context = inflater.getContext();

        resources = context.getResources();
        languageNames = resources.getStringArray(R.array.languages_list);
        englishNames = resources.getStringArray(R.array.languages_english_list);
        languageList = (ListView) view.findViewById(R.id.language_table);
        ListAdapter adapter = buildAdapter();

        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into languageCodes because the list items were built in
                // the same order.
                LocaleHelper.setLocale(context, languageCodes[position]);
                Activity activity = getActivity();
                // Refresh activity view
                activity.finish();
                // The finished activity's own intent is reused to start a fresh copy under the new
                // locale.
                Intent intent = activity.getIntent();
                // Remember in preferences why the activity is restarted
                SharedPreferences preferences = activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("code_activity", "language_changed");
                // commit writes synchronously, so the flag is stored before the new activity
                // starts and can read it.
                editor.commit();
                startActivity(intent);
            }
        });
		return view;
	}

}
