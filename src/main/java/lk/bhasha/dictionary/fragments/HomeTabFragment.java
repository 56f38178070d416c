/*
 * Drives the dictionary search tab: a text box filters a word list shown in a RecyclerView, and
 * the list switches between the En and Si word lists held by DictionaryApplication according to
 * the first typed character. onAttach stores the activity, onCreate uses it to reach the
 * application and creates wordList, and onCreateView wires the views, fills wordList with the En
 * list and gives it to DictAdapter. Each text change goes to processInput, which may refill
 * wordList and then runs the adapter's filter. The mic button starts speech recognition, and its
 * first result is typed into the search box, which triggers the same filtering.
 */
package lk.bhasha.dictionary.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Range;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Locale;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.adapters.DictAdapter;
import lk.bhasha.dictionary.configs.Constantz;
import lk.bhasha.dictionary.configs.DictionaryApplication;
import lk.bhasha.dictionary.model.WordAndDefinition;
import lk.bhasha.dictionary.util.AppHandler;
import lk.bhasha.dictionary.views.EditTextPlus;
import lk.bhasha.sdk.views.TextViewPlus;

public class HomeTabFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the speech recognition activity.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Both arrays are indexed by languageIndex from AppHandler.getSelectedLanguage, so the entry
     * order must match those index values.
     */
    private static final String[] HINT = {"\u0dc3\u0dd9\u0dcf\u0dba\u0db1\u0dca\u0db1..", "Search..."};
    private static final String[] DID_YOU_MEAN_MSG = {"\u0d94\u0db6 \u0d85\u0daf\u0dc4\u0dc3\u0dca \u0d9a\u0dc5\u0dda?", "Did u mean?"};

    public DictAdapter adapter;
    private DictionaryApplication dictionaryApplication;
    private TextViewPlus tvDidUMean;
    private EditTextPlus etSearch;
    private Activity mActivity;
    private ImageButton ibMic;
    private View rootView;
    private ImageView ivClearTxt;
    private ArrayList<WordAndDefinition> wordList;
    /**
     * The UI language chosen by the user; it selects the hint and the "did you mean" message.
     */
    private int languageIndex;

    /**
     * Which list wordList currently holds: 1 for the En list, 0 for the Si list; processInput
     * compares it to avoid reloading on every keystroke.
     */
    private int currentLang;
    private boolean isLangSin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DictionaryApplication.getInstance().trackScreenView("Home Tab Fragment");
        // mActivity is set in onAttach, which runs before onCreate, so it is available here.
        dictionaryApplication = (DictionaryApplication) mActivity.getApplication();
        wordList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tabs, container, false);
        initializeViews();
        return rootView;
    }

    private void initializeViews() {
        etSearch = (EditTextPlus) rootView.findViewById(R.id.etSearch);
        ibMic = (ImageButton) rootView.findViewById(R.id.ibMic);
        ibMic.setOnClickListener(this);
        ivClearTxt = (ImageView) rootView.findViewById(R.id.tvClearTxt);
        ivClearTxt.setOnClickListener(this);
        ivClearTxt.setVisibility(View.INVISIBLE);
        tvDidUMean = (TextViewPlus) rootView.findViewById(R.id.tvDidUMean);

        RecyclerView dictRV = (RecyclerView) rootView.findViewById(R.id.cardListEn);
        dictRV.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        dictRV.setLayoutManager(llm);

        final RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) rootView.findViewById(R.id.fastscroller);
        // This manager replaces the one set just above; it also decides whether the fast scroller
        // is shown after each layout pass.
        dictRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                //Show a scroller if the list has to be scrolled. Hide if not.
                final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // Only a layout that starts at the top decides visibility. A position of -1 means
                // no item is visible, so the scroller is hidden; any other position leaves it as
                // it was.
                if (firstVisibleItemPosition != 0) {
                    // this avoids trying to handle un-needed calls
                    if (firstVisibleItemPosition == -1)
                        //list is empty
                        fastScroller.setVisibility(View.GONE);
                    return;
                }
                final int lastVisibleItemPosition = findLastVisibleItemPosition();
                // Example: items 0 to 9 on screen give itemsShown 10, so the scroller is shown if
                // the adapter has 50 items and hidden if it has 8.
                int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                //Check if scrolling would be needed
                if (adapter.getItemCount() > itemsShown) {
                    fastScroller.setVisibility(View.VISIBLE);
                } else {
                    fastScroller.setVisibility(View.GONE);
                }
            }
        });

        fastScroller.setRecyclerView(dictRV);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        fastScroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroller hides the keyboard; returning false lets the scroller
                // still handle the touch itself.
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                return false;
            }
        });

        languageIndex = AppHandler.getSelectedLanguage(mActivity);
        // The index of the list's own language, which starts as English below.
        currentLang = 1;

        String hint = AppHandler.getString(mActivity, HINT[languageIndex]);
        etSearch.setHint(hint);

        // Starts with the En list, which matches currentLang 1.
        wordList.addAll(dictionaryApplication.getWordListEn());
        ibMic.setVisibility(View.VISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence inputTxt, int start, int before, int count) {
                processInput(inputTxt);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // wordList is passed to the adapter here, and processInput later refills it in place
        // before each filter call.
        adapter = new DictAdapter(wordList, mActivity);
        adapter.notifyDataSetChanged();
        dictRV.setAdapter(adapter);

    }

    /**
     * isSi ^ 1 turns "first character accepted by isValidSinhalaUnicode" into the currentLang
     * code. Typing "c" gives isSi 0 and target 1, so nothing is reloaded while the En list is
     * loaded. A first character that passes the check gives target 0, so wordList is cleared and
     * refilled with the Si list once, and stays that way until the first character switches back.
     * Empty input clears the filter, swaps the clear icon for the mic and hides the "did you mean"
     * text, but leaves the loaded list as it is.
     */
    private void processInput(CharSequence inputTxt) {
        String input = inputTxt.toString();
        if (input.length() > 0) {
            int isSi = isValidSinhalaUnicode(input.charAt(0), false) ? 1 : 0;
            if (currentLang != (isSi ^ 1)) {
                currentLang = isSi ^ 1;
                wordList.clear();
                if (isSi != 0)
                    wordList.addAll(dictionaryApplication.getWordListSi());
                else
                    wordList.addAll(dictionaryApplication.getWordListEn());
            }
            adapter.getFilter().filter(inputTxt.toString());
            ivClearTxt.setVisibility(View.VISIBLE);
            ibMic.setVisibility(View.INVISIBLE);

        } else {
            adapter.getFilter().filter("");
            ivClearTxt.setVisibility(View.INVISIBLE);
            ibMic.setVisibility(View.VISIBLE);
            tvDidUMean.setVisibility(View.GONE);

        }
    }

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    public DictAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DictAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibMic:
                // The mic stays disabled until onActivityResult enables it again, so repeated taps
                // do not start several recognizers.
                ibMic.setEnabled(false);
                promptSpeechInput();
                break;
            case R.id.tvClearTxt:
                clearText();
                break;
        }
    }

    /**
     * setText("") already fires processInput with empty text, which filters with ""; the next line
     * repeats that filter call.
     */
    private void clearText() {
        etSearch.setText("");
        adapter.getFilter().filter("");
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for the device's default language; the prompt text is fixed in English.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say the word");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getContext(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the recognizer returns no data or no results, the exception is caught and printed and
        // the search box is left as it was; either way the mic is enabled again. The recognized
        // text goes through the text watcher, so it is filtered like typed input, and the cursor
        // is placed at its end.
        try {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            etSearch.setText(result.get(0));
            etSearch.setSelection(etSearch.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ibMic.setEnabled(true);
    }

    /**
     * With isIncludeSpace set, Constantz.UNICODE_SPACE counts as valid, and
     * Constantz.UNICODE_SPECIAL always does. On Lollipop and later the code point must lie between
     * 3457 and 3582 inclusive, because Range.contains includes both ends. Earlier versions use the
     * Constantz bounds, which exclude both ends. processInput passes false, so a leading space
     * does not count.
     */
    private boolean isValidSinhalaUnicode(int unicode, boolean isIncludeSpace) {
        if (isIncludeSpace && unicode == Constantz.UNICODE_SPACE)
            return true;
        if (unicode == Constantz.UNICODE_SPECIAL) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Range.create(3457, 3582).contains(unicode);
        } else {
            return unicode > Constantz.UNICODE_MIN_VALUE && unicode < Constantz.UNICODE_MAX_VALUE;
        }
    }

        /**
         * Posts its work to the UI thread, so it can be called from another thread such as a
         * filter's worker; the message text follows languageIndex.
         */
        public void showDidYouMeanMsg(final boolean show) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        String msg = AppHandler.getString(mActivity, DID_YOU_MEAN_MSG[languageIndex]);
                        tvDidUMean.setText(msg);
                        tvDidUMean.setVisibility(View.VISIBLE);
                    } else {
                        tvDidUMean.setVisibility(View.GONE);
                    }
                }
            });
    }

}
