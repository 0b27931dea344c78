/*
 * Shows five prefix-and-number input pairs for a product's SIM numbers and enables the send button
 * while at least one pair is complete. On send, it joins each complete pair into a "+"-prefixed
 * number and passes the list with the product to the shared CommandsManager. A separate button
 * asks the manager to request the numbers for the same product. The product arrives in the
 * fragment arguments under ProductControlActivity.KEY_PRODUCT. The manager field is filled in
 * onActivityCreated, after the view and its listeners are built, so the listeners read it only at
 * click time.
 */
package com.obnobex.android.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnobex.android.R;
import com.obnobex.android.commands.CommandsManager;
import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.WrongDataException;

import java.util.ArrayList;
import java.util.List;

public class NumbersFragment extends Fragment {

    public static final String TAG = NumbersFragment.class.getSimpleName();

    /**
     * Obtained in onActivityCreated, which runs after onCreateView; the click listeners
     * dereference it only when clicked, by which point it has been assigned.
     */
    private CommandsManager mCommandsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_numbers, container, false);

        // Requires arguments holding a Product under KEY_PRODUCT, as
        // ProductControlActivity.showNumbersFragment supplies; it is final so the anonymous
        // listeners below can capture it.
        final Product product = getArguments().getParcelable(ProductControlActivity.KEY_PRODUCT);

        rootView.findViewById(R.id.contacts_number_inserted_requested).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommandsManager.requestForNumbers(product);
            }
        });

        final TextView masterPrefix = (TextView) rootView.findViewById(R.id.master_sim_number_prefix);
        final TextView masterNumber = (TextView) rootView.findViewById(R.id.master_sim_number);
        final TextView secondPrefix = (TextView) rootView.findViewById(R.id.second_sim_number_prefix);
        final TextView secondNumber = (TextView) rootView.findViewById(R.id.second_sim_number);
        final TextView thirdPrefix = (TextView) rootView.findViewById(R.id.third_sim_number_prefix);
        final TextView thirdNumber = (TextView) rootView.findViewById(R.id.third_sim_number);
        final TextView fourthPrefix = (TextView) rootView.findViewById(R.id.fourth_sim_number_prefix);
        final TextView fourthNumber = (TextView) rootView.findViewById(R.id.fourth_sim_number);
        final TextView fifthPrefix = (TextView) rootView.findViewById(R.id.fifth_sim_number_prefix);
        final TextView fifthNumber = (TextView) rootView.findViewById(R.id.fifth_sim_number);
        final TextView sendNumbers = (TextView) rootView.findViewById(R.id.send_numbers);

        // One watcher is registered on all ten fields, so an edit to any of them re-evaluates
        // every pair, and only onTextChanged does work. The button's state changes only in
        // response to edits, so before the first edit it keeps whatever state the layout gives it.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                boolean isSimNumberSet = false;

                // A pair counts only when both its prefix and its number are non-empty, and the
                // else-if chain stops at the first complete pair because one is enough to enable
                // sending. For example, a first pair with a prefix but an empty number and a fully
                // filled third pair still enables the button.
                if((masterPrefix.getText().toString().length() != 0) && (masterNumber.getText().toString().length() != 0)) {
                    isSimNumberSet = true;
                }
                else if((secondPrefix.getText().toString().length() != 0) && (secondNumber.getText().toString().length() != 0)) {
                    isSimNumberSet = true;
                }
                else if((thirdPrefix.getText().toString().length() != 0) && (thirdNumber.getText().toString().length() != 0)) {
                    isSimNumberSet = true;
                }
                else if((fourthPrefix.getText().toString().length() != 0) && (fourthNumber.getText().toString().length() != 0)) {
                    isSimNumberSet = true;
                }
                else if((fifthPrefix.getText().toString().length() != 0) && (fifthNumber.getText().toString().length() != 0)) {
                    isSimNumberSet = true;
                }

                // Enabling also swaps in the primary button drawable, while disabling replaces the
                // background with the plain light grey color, so the look follows the enabled
                // state.
                if(isSimNumberSet) {
                    sendNumbers.setEnabled(true);
                    sendNumbers.setBackgroundResource(R.drawable.button_primary_background);
                }
                else {
                    sendNumbers.setEnabled(false);
                    sendNumbers.setBackgroundColor(getResources().getColor(R.color.light_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        masterPrefix.addTextChangedListener(textWatcher);
        masterNumber.addTextChangedListener(textWatcher);
        secondPrefix.addTextChangedListener(textWatcher);
        secondNumber.addTextChangedListener(textWatcher);
        thirdPrefix.addTextChangedListener(textWatcher);
        thirdNumber.addTextChangedListener(textWatcher);
        fourthPrefix.addTextChangedListener(textWatcher);
        fourthNumber.addTextChangedListener(textWatcher);
        fifthPrefix.addTextChangedListener(textWatcher);
        fifthNumber.addTextChangedListener(textWatcher);

        sendNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the watcher, this checks every pair in order from master to fifth. Each
                // complete pair adds "+" followed by prefix then number with no separator, so
                // prefix 44 and number 7000 give "+447000". Incomplete pairs are skipped without
                // leaving a gap in the list.
                List<String> productNumbers = new ArrayList<>();

                if((masterPrefix.getText().toString().length() != 0) && (masterNumber.getText().toString().length() != 0)) {
                    productNumbers.add("+" + masterPrefix.getText() + masterNumber.getText());
                }
                if((secondPrefix.getText().toString().length() != 0) && (secondNumber.getText().toString().length() != 0)) {
                    productNumbers.add("+" + secondPrefix.getText() + secondNumber.getText());
                }
                if((thirdPrefix.getText().toString().length() != 0) && (thirdNumber.getText().toString().length() != 0)) {
                    productNumbers.add("+" + thirdPrefix.getText() + thirdNumber.getText());
                }
                if((fourthPrefix.getText().toString().length() != 0) && (fourthNumber.getText().toString().length() != 0)) {
                    productNumbers.add("+" + fourthPrefix.getText() + fourthNumber.getText());
                }
                if((fifthPrefix.getText().toString().length() != 0) && (fifthNumber.getText().toString().length() != 0)) {
                    productNumbers.add("+" + fifthPrefix.getText() + fifthNumber.getText());
                }

                // If the manager rejects the list with WrongDataException, the stack trace is
                // printed and nothing is shown to the user.
                try {
                    mCommandsManager.setNumbers(product, productNumbers);
                } catch (WrongDataException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched with the host activity as context once the activity has been created, before any
        // button can be pressed.
        mCommandsManager = CommandsManager.getInstance(getActivity());
    }
}
