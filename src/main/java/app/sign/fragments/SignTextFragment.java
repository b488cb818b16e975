/*
 * Fragment that shows only text. After inflating the text layout, it sets the text view's content
 * and color from the settings returned by getAppState(). View lookups go through findView, which
 * caches each id's view in a map that clearViewCache empties on onDestroyView.
 */
package app.sign.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvador.welcomesign.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignTextFragment extends SingleSignFragment {
    public static final Factory factory = new Factory(null);
    private HashMap viewCache;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_sign_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so getView() is set and findView can resolve and cache the
        // text view. The second lookup for the color is served from the cache.
        TextView tvText = (TextView)this.findView(R.id.tvSignTextContent);
        Intrinsics.checkExpressionValueIsNotNull(tvText, "tvSignTextContent");
        tvText.setText(this.getAppState().getText());
        ((TextView)this.findView(R.id.tvSignTextContent)).setTextColor(this.getAppState().getTextColor());
    }

    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView returns, or after the view is destroyed, there is no root, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        // The map is created lazily by findView, so it is still null if no lookup ever happened.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Factory {
        public SignTextFragment newInstance() {
            return new SignTextFragment();
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
