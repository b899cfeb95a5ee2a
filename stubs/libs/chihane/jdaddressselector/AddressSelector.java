// Stand-in for JDAddressSelector (com.github.chihane:JDAddressSelector, JitPack only): a view (a row of level tabs over a list)
// that walks province → city → county → street through its AddressProvider and reports the choice.
package chihane.jdaddressselector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/** Tab i (a TextView) names the place picked at level i, "请选择" at the level being chosen; tapping an earlier tab goes back to it. */
public class AddressSelector {
    private static final int LEVELS = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LinearLayout root;
    private final TextView[] tabs = new TextView[LEVELS];
    private final ProgressBar progress;
    private final ListView list;
    private final List<?>[] places = new List<?>[LEVELS];
    private final Object[] picked = new Object[LEVELS];
    private int level;
    private int request;
    private AddressProvider provider;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout tabRow = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad, pad, pad);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = tabLevel;
                    render();
                }
            });
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);
        progress = new ProgressBar(context);
        root.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        list = new ListView(context);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(places[level].get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Nothing loads until setAddressProvider is called, so the selector shows only an empty
        // "请选择" tab over a spinning progress bar; the library's selector instead starts on its own
        // bundled address data when no provider is set.
        render();
    }

    public View getView() {
        return root;
    }

    /** Asks the provider for the provinces. */
    public void setAddressProvider(AddressProvider provider) {
        this.provider = provider;
        load(0, 0);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void pick(Object place) {
        picked[level] = place;
        for (int i = level + 1; i < LEVELS; i++) {
            picked[i] = null;
            places[i] = null;
        }
        if (level == LEVELS - 1) {
            done();
        } else {
            load(level + 1, level == 0 ? ((Province) place).id : level == 1 ? ((City) place).id : ((County) place).id);
        }
    }

    private void load(int newLevel, int parentId) {
        level = newLevel;
        places[level] = null;
        render();
        final int serial = ++request;
        switch (level) {
            case 0:
                provider.provideProvinces(this.<Province>receiver(serial, 0));
                break;
            case 1:
                provider.provideCitiesWith(parentId, this.<City>receiver(serial, 1));
                break;
            case 2:
                provider.provideCountiesWith(parentId, this.<County>receiver(serial, 2));
                break;
            default:
                provider.provideStreetsWith(parentId, this.<Street>receiver(serial, 3));
                break;
        }
    }

    /** Hands the list over on the main thread, unless a later request has replaced this one. */
    private <T> AddressProvider.AddressReceiver<T> receiver(final int serial, final int forLevel) {
        return new AddressProvider.AddressReceiver<T>() {
            @Override
            public void send(final List<T> data) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial != request) {
                            return;
                        }
                        if (forLevel > 0 && (data == null || data.isEmpty())) {
                            done();
                        } else {
                            places[forLevel] = data == null ? new ArrayList<T>() : data;
                            render();
                        }
                    }
                });
            }
        };
    }

    private void done() {
        if (listener != null) {
            listener.onAddressSelected((Province) picked[0], (City) picked[1], (County) picked[2], (Street) picked[3]);
        }
    }

    private void render() {
        for (int i = 0; i < LEVELS; i++) {
            tabs[i].setVisibility(i <= level || picked[i] != null ? View.VISIBLE : View.GONE);
            tabs[i].setText(picked[i] != null ? name(picked[i]) : "请选择");
            tabs[i].setTextColor(i == level ? 0xFFE4393C : 0xFF333333);
        }
        List<String> names = new ArrayList<>();
        if (places[level] != null) {
            for (Object place : places[level]) {
                names.add(name(place));
            }
        }
        progress.setVisibility(places[level] == null ? View.VISIBLE : View.GONE);
        list.setAdapter(new ArrayAdapter<>(root.getContext(), android.R.layout.simple_list_item_1, names));
    }

    private static String name(Object place) {
        return place instanceof Province ? ((Province) place).name : place instanceof City ? ((City) place).name
                : place instanceof County ? ((County) place).name : ((Street) place).name;
    }
}
