/*
 * Shows a settings-style menu as a ListView whose rows are MenuBean entries in the order they were
 * added. A bean either carries a ready view (a gap, a cut line or a supplied view) or holds a
 * layout resource in type. For those, getView inflates the layout and fills it through the
 * MenuBindScheme registered for that type, or else through the default scheme. Built views are
 * cached in their beans until notifyDataSetChanged clears the cache, so a change such as setHint
 * shows after a rebuild. addMenu inserts cut lines between rows, and only rows with a positive
 * type report item clicks.
 */
package com.obbero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListMenuView extends ListView {

    public ListMenuView(Context context) {
        this(context, null);
    }

    public ListMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Installs the default cut-line factory: white across the full width with 0xFFDDDDDD drawn
        // between zero paddings, so the grey fills the whole 0.5 dp line.
        setCutLine(0, 0, Color.WHITE, 0XFFDDDDDD);
        data = new ArrayList<>();
        adapter = new MenuAdapter();
        setAdapter(adapter);
    }

    private MenuAdapter adapter;
    private ArrayList<MenuBean> data;

    private SparseArray<MenuBindScheme> menuSet = new SparseArray<>();
    private boolean isShowCutLine = true;
    public static final int MENU_TYPE_GAP = -1;
    public static final int MENU_TYPE_CUTLINE = -2;

    public interface MenuBindScheme {
        void setMenu(View view, ListMenuView.MenuBean bean);
    }

    /**
     * Finds child views by the id names menu, menuImg, menuHint and rightImg, so a layout without
     * one of them just skips that field; image resources are set only when positive.
     */
    private MenuBindScheme defaultMenuSet = new MenuBindScheme() {
        @Override
        public void setMenu(View view, MenuBean bean) {
            //菜单框
            TextView menu = (TextView) getViewByIdName(view, "menu");
            if (menu != null && bean.menu != null) {
                menu.setText(bean.menu);
            }
            if (bean.menuImg > 0) {
                ImageView menuImg = (ImageView) getViewByIdName(view, "menuImg");
                if (menuImg != null) {
                    menuImg.setImageResource(bean.menuImg);
                }
            }
            //内容框
            TextView menuHint = (TextView) getViewByIdName(view, "menuHint");
            if (menuHint != null && bean.hint != null) {
                menuHint.setText(bean.hint);
            }
            //右侧图标
            if (bean.isRightImgShow && bean.rightImg > 0) {
                ImageView rightImg = (ImageView) getViewByIdName(view, "rightImg");
                if (rightImg != null) {
                    rightImg.setImageResource(bean.rightImg);
                }
            }
        }
    };

    /**
     * 设置默认Menu绑定方案
     */
    public void setDefaultMenuBindScheme(MenuBindScheme defaultMenuSet) {
        this.defaultMenuSet = defaultMenuSet;
    }

    public MenuBindScheme getDefaultMenuBindScheme() {
        return defaultMenuSet;
    }

    public void addMenu(int type, int id, int menuImg, String menu, String hint, int rightImg) {
        // A cut line is added only when a previous row exists and is neither a gap nor a cut line,
        // so consecutive menus get one separator and the first menu gets none.
        if (isShowCutLine && data.size() > 0 && data.get(data.size() - 1).type != MENU_TYPE_GAP && data.get(data.size() - 1).type != MENU_TYPE_CUTLINE) {
            addCutGap();
        }
        MenuBean mb = new MenuBean();
        mb.isView = false;
        mb.type = type;
        mb.setId(id);
        mb.menuImg = menuImg;
        mb.hint = hint;
        mb.menu = menu;
        mb.rightImg = rightImg;
        data.add(mb);
    }

    public void addMenu(int type, int id, String menu, String hint, int rightImg) {
        // Passes -1 as menuImg, which the default scheme skips because it sets only positive
        // resources.
        addMenu(type, id, -1, menu, hint, rightImg);
    }

    /**
     * Assigns id directly rather than through setId, so any value is kept, and adds no separator.
     */
    public void addMenu(int type, int id, View v) {
        MenuBean mb = new MenuBean();
        mb.isView = true;
        mb.type = type;
        mb.id = id;
        mb.view = v;
        data.add(mb);
    }

    public void addMenu(MenuBean mb) {
        // Checks only for a trailing gap, so a separator is also added after an existing cut line.
        if (isShowCutLine && data.size() > 0 && data.get(data.size() - 1).type != MENU_TYPE_GAP) {
            addCutGap();
        }
        data.add(mb);
    }

    /**
     * Adds no separator. The scheme is registered only if none exists yet for the type, so the
     * first scheme for a type wins here.
     */
    public void addMenu(MenuBean mb, MenuBindScheme menuSet) {
        data.add(mb);
        if (mb.type >= 0) {
            if (this.menuSet.indexOfKey(mb.type) < 0) {//没关键字，关联
                this.menuSet.append(mb.type, menuSet);
            }
        }
    }

    /**
     * Updates only the first bean with that id, then rebuilds every row, because
     * notifyDataSetChanged drops all cached views.
     */
    public void setHint(int id, CharSequence hint) {
        for (MenuBean mb : data) {
            if (mb.getId() == id) {
                mb.hint = hint;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Beans whose id was never set hold -1, so asking for -1 returns the first of them.
     */
    public MenuBean getMenuById(int id) {
        for (MenuBean mb : data) {
            if (mb.getId() == id) {
                return mb;
            }
        }
        return null;
    }

    public int getMenuId(int position) {
        return data.get(position).getId();
    }

    /**
     * Height is in dp and -1 is MATCH_PARENT for the width; 10 dp at density 2 gives 20 px.
     */
    public void addGap(float height) {
        MenuBean mb = new MenuBean();
        mb.isView = true;
        mb.type = MENU_TYPE_GAP;
        mb.view = new View(getContext());
        mb.view.setLayoutParams(new AbsListView.LayoutParams(-1, dip2px(height)));
        data.add(mb);
    }

    public void addCutGap() {
        addCutGap(cutLine);
    }

    /**
     * 添加分割线
     */
    public void addCutGap(CutLine cutLine) {
        // A null factory adds nothing, so setCutLine(null) also stops the automatic separators
        // from addMenu.
        if (cutLine != null) {
            MenuBean mb = new MenuBean();
            mb.isView = true;
            mb.type = MENU_TYPE_CUTLINE;
            mb.view = cutLine.getCutLine();
            data.add(mb);
        }
    }

    /**
     * 添加分割线
     */
    public void addCutGap(final float paddingLeft, final float paddingRight, final int foreBg, final int bg) {
        // foreBg fills the full width and bg covers it except for the left and right paddings,
        // which show foreBg as margins.
        View v = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(foreBg);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(bg);
                canvas.drawRect(dip2px(paddingLeft), 0, getWidth() - dip2px(paddingRight), getHeight(), paint);
            }
        };
        v.setLayoutParams(new AbsListView.LayoutParams(-1, dip2px(0.5f)));
        MenuBean mb = new MenuBean();
        mb.isView = true;
        mb.type = MENU_TYPE_CUTLINE;
        mb.view = v;
        data.add(mb);
    }

    public void addMenuBindScheme(int type, MenuBindScheme menuSet) {
        // append replaces any scheme already stored for the type, unlike the two-argument addMenu.
        this.menuSet.append(type, menuSet);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public MenuBean getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuBean mb = getItem(position);
            View view;
            // Beans that carry their own view, or whose view was already built, reuse mb.view;
            // convertView is never used because each row's view is kept in its bean.
            if (!(mb.isView || mb.hasView)) {
                int layoutType = mb.type;
                // type doubles as the layout resource id here, so it must be a valid layout for
                // every row that is not a gap, a cut line or a supplied view.
                view = LayoutInflater.from(getContext()).inflate(layoutType, null);
                if (menuSet.indexOfKey(mb.type) < 0) {
                    defaultMenuSet.setMenu(view, mb);
                } else {
                    menuSet.get(mb.type).setMenu(view, mb);
                }
                mb.hasView = true;
                mb.view = view;
            } else {
                view = mb.view;
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Clearing hasView makes getView inflate and bind each layout row again, which is how
            // changed bean fields reach the screen; supplied views keep isView and are not
            // rebuilt.
            for (MenuBean mb : data) {
                mb.hasView = false;
            }
            super.notifyDataSetChanged();
        }

    }

    public class MenuBean {
        private int id = -1;
        public boolean isView = false;
        public boolean hasView = false;
        public int type = -1;//-1间隔，-2分割线，其余为布局资源
        public View view;
        public CharSequence menu;
        public int menuImg;
        public CharSequence hint;
        public int rightImg = -1;
        public boolean isRightImgShow = true;
        public boolean isNew = false;
        public int num = 0;
        public Object other;

        public void setId(int id) {
            // The id is set once and only to a positive value: setId(5) then setId(7) leaves 5,
            // and setId(0) leaves -1.
            if (this.id < 0 && id > 0) {
                this.id = id;
            }
        }

        public int getId() {
            return id;
        }
    }

    public View getViewByIdName(View view, String idName) {
        // Resolves the id by name at run time in the app's package, so callers check the result
        // for null.
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return view.findViewById(id);
    }

    public interface CutLine {
        View getCutLine();
    }

    private CutLine cutLine;

    public void setCutLine(CutLine cutLine) {
        this.cutLine = cutLine;
    }

    public void setCutLine(final float borderLeft, final float borderRight, final int fullBg, final int midBg) {
        cutLine = new CutLine() {
            @Override
            public View getCutLine() {
                View view = new View(getContext()) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColor(fullBg);
                        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                        paint.setColor(midBg);
                        canvas.drawRect(dip2px(borderLeft), 0, getWidth() - dip2px(borderRight), getHeight(), paint);
                    }
                };
                view.setLayoutParams(new AbsListView.LayoutParams(-1, dip2px(0.5f)));
                return view;
            }
        };
    }

    public ArrayList<ListMenuView.MenuBean> getMenuBeans() {
        return data;
    }

    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 0.5 dp is 1.5 + 0.5 = 2 px at
        // density 3 and 1 px at density 2.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        int type = getMenuBeans().get(position).type;
        boolean handled = false;
        // Only layout rows with a positive type trigger the listener and the click sound; gaps
        // (-1) and cut lines (-2) fall through, but the accessibility click is still sent.
        if (getOnItemClickListener() != null && type > 0) {
            playSoundEffect(SoundEffectConstants.CLICK);
            getOnItemClickListener().onItemClick(this, view, position, id);
            handled = true;
        }
        if (view != null)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        return handled;
    }
}
