package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An account field that suggests e-mail addresses as the user types: the typed name with each
 * common mail domain that matches what follows "@". A login field (setLoginField(true))
 * suggests only once "@" is typed, since a login account may also be a phone number.
 */
public class QAccountEditText extends AutoCompleteTextView {
    private static final String[] DOMAINS = { "qq.com", "163.com", "126.com", "sina.com", "360.cn", "gmail.com",
            "sohu.com", "hotmail.com" };

    /** Replaced, never changed, on each edit: the drop-down's filter reads it on its own thread. */
    private volatile List<String> suggestions = new ArrayList<String>();
    private AccountSelectedCallback selectedCallback;
    private boolean loginField;

    public QAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setAdapter(new SuggestionAdapter(context));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCallback != null) {
                    selectedCallback.onSelected(getText().toString());
                }
            }
        });
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        List<String> list = new ArrayList<String>();
        String typed = text.toString().trim();
        int at = typed.indexOf('@');
        if (typed.length() > 0 && at != 0 && !(loginField && at < 0)) {
            String name = at < 0 ? typed : typed.substring(0, at);
            String domain = at < 0 ? "" : typed.substring(at + 1);
            for (String d : DOMAINS) {
                if (d.startsWith(domain) && !d.equals(domain)) {
                    list.add(name + "@" + d);
                }
            }
        }
        suggestions = list;
    }

    public void setHintText(int resId) {
        setHint(resId);
    }

    public void setSelectedCallback(AccountSelectedCallback callback) {
        selectedCallback = callback;
    }

    public void setLoginField(boolean loginField) {
        this.loginField = loginField;
    }

    /**
     * The suggestions need nothing of the screen.
     */
    public void setContainer(ViewContainer container) {
    }

    /**
     * Lists the suggestions made for the current text.
     */
    private class SuggestionAdapter extends ArrayAdapter<String> {
        private List<String> shown = new ArrayList<String>();

        SuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public String getItem(int position) {
            return shown.get(position);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    results.values = suggestions;
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shown = (List<String>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
