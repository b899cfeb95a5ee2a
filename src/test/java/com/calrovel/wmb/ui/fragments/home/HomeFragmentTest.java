/*
 * Runs Robolectric tests of the home tab, built fresh for each test by HomeFragmentScreens.home
 * and fed by the test server. setUp waits until texts from two separately loaded sections are
 * shown, so every test starts from a loaded home. Tests find views by shown text, tap them as a
 * user would and check the target class and extras of the started Intent. page reaches a fragment
 * of one of the home's two pagers, goods or articles, through its FragmentPagerAdapter. Some tests
 * then build the started screen from that Intent and check what it shows.
 */
package com.calrovel.wmb.ui.fragments.home;

import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.await;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.click;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.home;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.started;
import static com.calrovel.wmb.ui.fragments.home.HomeFragmentScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangHttp;
import com.calrovel.wmb.ui.activity.GoodDetailActivity;
import com.calrovel.wmb.ui.activity.H5WebActivity;
import com.calrovel.wmb.ui.activity.OpenVIPActivity;
import com.calrovel.wmb.ui.activity.goods.ActGoodsActivity;
import com.calrovel.wmb.ui.activity.goods.GoodClassifyActivity;
import com.calrovel.wmb.ui.activity.goods.HomeClassifyActivity;
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens;
import com.calrovel.wmb.ui.activity.search.SearchActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TestServer.AppTest {
    private HomeFragment home;
    private View view;

    @Before
    public void setUp() throws Exception {
        home = home();
        view = home.getView();
        // Waits on a class grid text and an article tab text because these sections load
        // separately.
        await(() -> text(view, "家庭药箱") != null && text(view, "育儿知识") != null);
    }

    private Intent started() {
        // Reads from the fragment's host activity, where the home's taps start screens.
        return HomeFragmentScreens.started(home.getActivity());
    }

    private Fragment page(int pager, int index) {
        // Returns the fragment the adapter holds for index; its view can still be null until the
        // pager creates that page, which is why callers wait on it.
        return ((FragmentPagerAdapter) ((ViewPager) view.findViewById(pager)).getAdapter()).getItem(index);
    }


    @Test
    public void showsBannerClassGridRecommendedClassesAndAdverts() {
        Banner banner = view.findViewById(R.id.banner_home);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child is its ViewPager, expected to hold three pages.
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, bannerPages.getAdapter().getCount());
        // Tapping the first banner page opens goods 101.
        bannerPages.getChildAt(0).performClick();
        Intent fromBanner = started();
        assertEquals(GoodDetailActivity.class.getName(), fromBanner.getComponent().getClassName());
        assertEquals("101", fromBanner.getStringExtra("goodsId"));
        GridView grid = view.findViewById(R.id.gv_home);
        // The count of 9 comes from the grid's adapter, not from the cells laid out.
        assertEquals(9, grid.getAdapter().getCount());
        View recommended = view.findViewById(R.id.rv_home_recommend);
        // Each name is also the assertion message, so a failure names the missing text.
        for (String name : new String[]{"体检服务", "母婴健康", "营养保健", "家庭药箱", "年度全面体检套餐", "宽口径玻璃奶瓶"}) {
            assertNotNull(name, text(recommended, name));
        }
        view.findViewById(R.id.iv_home_adv3).performClick();
        Intent detail = started();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("401", detail.getStringExtra("goodsId"));
    }

    @Test
    public void searchBarEntriesAndClassGridOpenTheirScreens() {
        view.findViewById(R.id.tv_home_search).performClick();
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("商品", search.getStringExtra("tag"));
        view.findViewById(R.id.tv_home_act).performClick();
        assertEquals(ActGoodsActivity.class.getName(), started().getComponent().getClassName());
        view.findViewById(R.id.tv_home_vip).performClick();
        assertEquals(OpenVIPActivity.class.getName(), started().getComponent().getClassName());
        // click climbs from the grid cell's text to the view that handles the tap.
        click(view.findViewById(R.id.gv_home), "口腔护理");
        Intent classGoods = started();
        assertEquals(GoodClassifyActivity.class.getName(), classGoods.getComponent().getClassName());
        assertEquals("口腔护理", classGoods.getStringExtra("title"));
        assertEquals("12", classGoods.getStringExtra("classid"));
    }

    @Test
    public void moreOnARecommendedClassListsItsGoods() throws Exception {
        // The more button is a sibling of the class name, so it is found through the name's
        // parent.
        TextView className = text(view.findViewById(R.id.rv_home_recommend), "营养保健");
        ((View) className.getParent()).findViewById(R.id.more_tv).performClick();
        Intent more = started();
        assertEquals(HomeClassifyActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("3", more.getStringExtra("classid"));
        HomeClassifyActivity classify = Robolectric.buildActivity(HomeClassifyActivity.class, more).setup().get();
        View screen = classify.getWindow().getDecorView();
        // The class screen loads its goods asynchronously; goods of this class must show and a
        // goods of another class must not.
        await(() -> text(screen, "维生素C泡腾片") != null);
        assertNotNull(text(screen, "营养保健"));
        assertNotNull(text(screen, "乳清蛋白粉"));
        assertNull(text(screen, "婴儿纸尿裤"));
        click(screen, "乳清蛋白粉");
        assertEquals("303", HomeFragmentScreens.started(classify).getStringExtra("goodsId"));
    }

    @Test
    public void goodsPagerShowsRecommendedGoodsThenTheGoodsOfTheChosenClass() throws Exception {
        View recommended = page(R.id.cvp_home_goods, 0).getView();
        await(() -> text(recommended, "感冒灵颗粒") != null);
        assertNotNull(text(recommended, "年度全面体检套餐"));
        click(view.findViewById(R.id.ps_home_goods), "母婴健康");
        // Page 0 holds the recommended goods, so the second class in the list lands on index 2.
        assertEquals(2, ((ViewPager) view.findViewById(R.id.cvp_home_goods)).getCurrentItem());
        Fragment classPage = page(R.id.cvp_home_goods, 2);
        await(() -> classPage.getView() != null && text(classPage.getView(), "婴儿湿巾 80抽") != null);
        // A recommended goods missing from this page shows that the page is filtered by class.
        assertNull(text(classPage.getView(), "感冒灵颗粒"));
        click(classPage.getView(), "有机婴儿米粉");
        assertEquals("203", started().getStringExtra("goodsId"));
    }

    @Test
    public void articlesOfEachClassOpenInTheWebPage() throws Exception {
        View health = page(R.id.cvp_home_article, 0).getView();
        await(() -> text(health, "维生素该怎么补") != null);
        assertNotNull(text(health, "体检前需要注意什么"));
        // pulling up at the end of the home adds the next page of the class on show
        assertNull(text(health, "老人跌倒如何预防"));
        NestedScrollView scroll = view.findViewById(R.id.sv_home);
        // Scrolling by the content's full height reaches the bottom, and waiting on
        // canScrollVertically confirms it before the pull.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        await(() -> !scroll.canScrollVertically(1));
        MyFamilyActivityScreens.pull(view.findViewById(R.id.refresh_home), -1);
        await(() -> text(health, "老人跌倒如何预防") != null);
        // The first article is still shown, so the next page is appended rather than replacing the
        // list.
        assertNotNull(text(health, "维生素该怎么补"));
        click(view.findViewById(R.id.ps_home_article), "育儿知识");
        Fragment parenting = page(R.id.cvp_home_article, 1);
        await(() -> parenting.getView() != null && text(parenting.getView(), "如何选择纸尿裤尺码") != null);
        click(parenting.getView(), "如何选择纸尿裤尺码");
        Intent web = started();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        // The web URL is HOST2 plus the article page path with the tapped article's id, 5.
        assertEquals(ChenBangHttp.HOST2 + "app-api/article.html?articleId=5", web.getStringExtra("url"));
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, web).setup().get();
        assertEquals("如何选择纸尿裤尺码", ((TextView) page.findViewById(R.id.layout_title)).getText().toString());
        // The web screen's title matches the tapped article, and the share button is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_share).getVisibility());
    }
}
