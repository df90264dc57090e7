// Stand-in for roughike BottomBar (not served here): a horizontal bar of tabs read from an XML resource.
// Layout attribute (app namespace, declare it in the app's res/values as <attr name="bb_tabXmlResource"
// format="reference"/>):
//     app:bb_tabXmlResource="@xml/bottombar_tabs"
// Tab file (res/xml/bottombar_tabs.xml), attributes without a namespace:
//     <tabs>
//         <tab id="@+id/mbKeys" title="@string/navbar_keys" icon="@drawable/ic_keys"/>
//         ...
//     </tabs>
// title may also be plain text; icon is optional. The first tab is selected at first. setOnTabSelectListener
// calls the listener at once with the selected tab, and then on every change of selection (a tap,
// selectTabWithId, setDefaultTab).
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final String TAB_XML_ATTRIBUTE = "bb_tabXmlResource";

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int xmlRes = tabXmlResource(attrs);
        if (xmlRes != 0) readTabs(xmlRes);
    }

    private static int tabXmlResource(AttributeSet attrs) {
        if (attrs == null) return 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (TAB_XML_ATTRIBUTE.equals(name) || (name != null && name.endsWith(":" + TAB_XML_ATTRIBUTE))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private void readTabs(int xmlRes) {
        XmlResourceParser parser = getContext().getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                int id = View.NO_ID;
                CharSequence title = "";
                int icon = 0;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if ("id".equals(name)) {
                        id = parser.getAttributeResourceValue(i, View.NO_ID);
                    } else if ("title".equals(name)) {
                        int res = parser.getAttributeResourceValue(i, 0);
                        title = res != 0 ? getContext().getText(res) : parser.getAttributeValue(i);
                    } else if ("icon".equals(name)) {
                        icon = parser.getAttributeResourceValue(i, 0);
                    }
                }
                addTab(new BottomBarTab(getContext(), id, title, icon));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tabs", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(final BottomBarTab tab) {
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabWithId(tab.getId());
            }
        });
        if (currentTabId == View.NO_ID) {
            currentTabId = tab.getId();
            tab.setSelectedState(true);
        } else {
            tab.setSelectedState(false);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && currentTabId != View.NO_ID) listener.onTabSelected(currentTabId);
    }

    public void setDefaultTab(int tabId) {
        selectTabWithId(tabId);
    }

    public void selectTabWithId(int tabId) {
        if (getTabWithId(tabId) == null || tabId == currentTabId) return;
        currentTabId = tabId;
        for (BottomBarTab tab : tabs) tab.setSelectedState(tab.getId() == tabId);
        if (listener != null) listener.onTabSelected(tabId);
    }

    /** null when no tab has that id. */
    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) return tab;
        }
        return null;
    }
}
