// Stand-in for rilixtech CountryCodePicker (not served here): a TextView showing the chosen country's calling
// code ("+7"); a tap opens a list of countries to choose from. Calling codes come from libphonenumber's
// tables. The starting country is the one named by the layout attribute app:ccp_defaultNameCode (an ISO code
// such as "RU"; declare it in the app's res/values as <attr name="ccp_defaultNameCode" format="string"/>),
// else the device locale's country, else the first country known.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {
    private static final String DEFAULT_NAME_CODE_ATTRIBUTE = "ccp_defaultNameCode";

    private static final class Country {
        final String nameCode;
        final int phoneCode;
        final String name;

        Country(String nameCode, int phoneCode) {
            this.nameCode = nameCode;
            this.phoneCode = phoneCode;
            this.name = new Locale("", nameCode).getDisplayCountry();
        }
    }

    private final List<Country> countries = new ArrayList<>();
    private final String defaultNameCode;
    private Country selected;
    private TextView phoneNumberView;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(context);
        for (int code : util.getSupportedCallingCodes()) {
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (region.length() == 2 && Character.isLetter(region.charAt(0))) countries.add(new Country(region, code));
            }
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        defaultNameCode = attribute(attrs, DEFAULT_NAME_CODE_ATTRIBUTE);
        resetToDefaultCountry();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser();
            }
        });
    }

    private static String attribute(AttributeSet attrs, String wanted) {
        if (attrs == null) return null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (wanted.equals(name) || (name != null && name.endsWith(":" + wanted))) return attrs.getAttributeValue(i);
        }
        return null;
    }

    private Country byNameCode(String nameCode) {
        if (nameCode == null) return null;
        for (Country c : countries) {
            if (c.nameCode.equalsIgnoreCase(nameCode)) return c;
        }
        return null;
    }

    private void select(Country country) {
        selected = country;
        setText(country != null ? "+" + country.phoneCode : "");
    }

    public void resetToDefaultCountry() {
        Country country = byNameCode(defaultNameCode);
        if (country == null) country = byNameCode(Locale.getDefault().getCountry());
        if (country == null && !countries.isEmpty()) country = countries.get(0);
        select(country);
    }

    /** The field holding the number without the country code. */
    public void registerPhoneNumberTextView(TextView textView) {
        this.phoneNumberView = textView;
    }

    /**
     * Takes a full number ("+79161234567" or "79161234567"): the longest leading calling code chooses the
     * country (the current one is kept when it matches), the rest goes to the registered field.
     */
    public void setFullNumber(String fullNumber) {
        String digits = fullNumber.replaceAll("[^0-9]", "");
        Country match = null;
        for (int len = Math.min(3, digits.length()); len >= 1 && match == null; len--) {
            int code = Integer.parseInt(digits.substring(0, len));
            if (selected != null && selected.phoneCode == code) {
                match = selected;
            } else {
                for (Country c : countries) {
                    if (c.phoneCode == code) {
                        match = c;
                        break;
                    }
                }
            }
        }
        String rest = digits;
        if (match != null) {
            select(match);
            rest = digits.substring(String.valueOf(match.phoneCode).length());
        }
        if (phoneNumberView != null) phoneNumberView.setText(rest);
    }

    /** "+" with the country code and the digits of the registered field, e.g. "+79161234567". */
    public String getFullNumberWithPlus() {
        String number = phoneNumberView != null ? phoneNumberView.getText().toString().replaceAll("[^0-9]", "") : "";
        return "+" + (selected != null ? selected.phoneCode : "") + number;
    }

    private void showChooser() {
        CharSequence[] items = new CharSequence[countries.size()];
        for (int i = 0; i < items.length; i++) {
            Country c = countries.get(i);
            items[i] = c.name + " (+" + c.phoneCode + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(countries.get(which));
                    }
                })
                .show();
    }
}
