package com.calrovel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.utils.ToastUtil;

/**
 * Base of the app's fragments: the view comes from onCreateRootView; subclasses call initialize()
 * and bindEvent() themselves (in onActivityCreated or when first visible), and the fragment
 * receives RefreshListener notifications sent to its simple class name while its view exists.
 */
public abstract class CpBaseFragment extends Fragment implements RefreshListener.Receiver {

    protected View rootView;
    protected Context mContext;

    protected abstract View onCreateRootView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateRootView(inflater, container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RefreshListener.register(getClass().getSimpleName(), this);
    }

    @Override
    public void onDestroyView() {
        RefreshListener.unregister(getClass().getSimpleName(), this);
        super.onDestroyView();
    }

    protected void initialize() {
    }

    protected void bindEvent() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefresh(Object obj) {
    }

    @Override
    public void onRefresh(String tag, Object obj) {
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /** Opens nothing once the fragment has left its screen (a reply can land after that). */
    public void openActivity(Class<?> cls, Bundle extras) {
        if (getActivity() != null) {
            BaseSwipeBackActivity.open(getActivity(), cls, extras);
        }
    }

    public void showToask(String msg) {
        ToastUtil.getInstance(mContext).shortToast(msg);
    }

    /** The fragment's view, which must exist by now (support 28's Fragment has no requireView). */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
