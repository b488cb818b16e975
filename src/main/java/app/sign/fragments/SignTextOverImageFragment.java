/*
 * Fragment that shows text laid over an image from a single fixed layout. onViewCreated sets the
 * text and its color from the settings. Then, if the fragment still has an activity, it gives the
 * activity and the image view to SignImageLoader.showImage. Both views are fetched through
 * findView's id-keyed cache, which clearViewCache empties when the view is destroyed.
 */
package app.sign.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.SignImageLoader;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignTextOverImageFragment extends SingleSignFragment {
    public static final Factory factory = new Factory(null);
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_sign_text_over_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Lookups work here because onViewCreated runs after the inflated layout has become this
        // fragment's view. The second findView call for the text reuses the cached entry.
        TextView textView = (TextView) this.findView(R.id.tvSignTextContent);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvSignTextContent");
        textView.setText(this.getAppState().getText());
        ((TextView) this.findView(R.id.tvSignTextContent)).setTextColor(this.getAppState().getTextColor());
        FragmentActivity self = this.getActivity();
        if (self != null) {
            SignImageLoader imgLoader = SignImageLoader.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(self, "it");
            ImageView imageView = (ImageView) this.findView(R.id.ivSignImageContent);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "ivSignImageContent");
            imgLoader.showImage(self, imageView);
        }

    }

    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Integer ids are boxed as map keys, and a cached view is returned without searching the
        // hierarchy again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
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
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // The base cleanup also calls clearViewCache before the call below, and the cache ends up
        // empty either way.
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Factory {
        public SignTextOverImageFragment newInstance() {
            return new SignTextOverImageFragment();
        }

        private Factory() {
        }

        /**
         * This exists so the static factory field can be built, and it forwards to the private
         * constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
