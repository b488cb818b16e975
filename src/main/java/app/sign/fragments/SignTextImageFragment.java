/*
 * Fragment that shows text beside an image, with the layout chosen per instance.
 * Factory.newInstance stores a layout resource id in the arguments under imagePositionKey, and
 * onCreateView inflates that id, falling back to the left-image layout. onViewCreated then fills
 * the text and its color from the settings. When the fragment is attached to an activity, it also
 * passes the image view to SignImageLoader.showImage.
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

public final class SignTextImageFragment extends SingleSignFragment {
    public static final Factory factory;
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // For example, newInstance(id) puts id in the bundle, so this inflates id. An instance
        // created with new and no arguments, or with arguments lacking the key, inflates
        // fragment_sign_text_image_left.
        Bundle args = this.getArguments();
        // the layout to inflate may be passed in the arguments
        View view = inflater.inflate(args != null && args.containsKey(imagePositionKey) ? args.getInt(imagePositionKey) : R.layout.fragment_sign_text_image_left, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) this.findView(R.id.tvSignTextContent);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvSignTextContent");
        textView.setText(this.getAppState().getText());
        ((TextView) this.findView(R.id.tvSignTextContent)).setTextColor(this.getAppState().getTextColor());
        // Image loading is skipped when the fragment has no activity, but the text above is still
        // set.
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

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // With no view created there is nothing to search, so null is returned without
            // caching.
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
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Factory {
        public SignTextImageFragment newInstance(int layoutId) {
            SignTextImageFragment fragment = new SignTextImageFragment();
            Bundle bundle = new Bundle();
            // This is the same key that onCreateView checks, so the passed layout id is what gets
            // inflated.
            bundle.putInt(getImagePositionKey(), layoutId);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Static blocks and field initializers run in text order, so the key is set here before
        // factory exists. The declaration further down has no initializer and leaves this value in
        // place.
        imagePositionKey = "image_position";
        factory = new Factory(null);
        imagePositionKey = "image_position";
    }

    private static String imagePositionKey;

    public static final String getImagePositionKey() {
        return imagePositionKey;
    } 

}
