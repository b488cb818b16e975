/*
 * Fragment that shows only an image. It inflates the image layout, and once the view exists it
 * hands the host activity and the image view to SignImageLoader.showImage. The image view is found
 * through a per-fragment id-to-view cache. The cache is emptied when the view is destroyed, so
 * lookups after a rebuild reach the new hierarchy.
 */
package app.sign.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.SignImageLoader;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignImageFragment extends BaseSignFragment {
    public static final SignImageFragment.Factory factory = new SignImageFragment.Factory(null);
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_sign_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getActivity() is null when the fragment is detached, and in that case no image is
        // loaded.
        FragmentActivity self = this.getActivity();
        if (self != null) {
            SignImageLoader imgLoader = SignImageLoader.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(self, "it");
            ImageView imageView = (ImageView) this.findCachedView(R.id.ivSignImageContent);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "ivSignImageContent");
            imgLoader.showImage(self, imageView);
        }

    }

    /**
     * Looks up a view by id once and reuses it, and returns null when no view hierarchy exists yet
     * or any more. A null findViewById result is stored but reads back as a miss, so that id is
     * searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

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
        HashMap cleaneable = this.viewCache;
        if (cleaneable != null) {
            cleaneable.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onSignShow() {
    }

    @Override
    public void onSignHide() {
    }

    public static final class Factory {
        public SignImageFragment newInstance() {
            return new SignImageFragment();
        }

        private Factory() {
        }

        /**
         * This public constructor ignores its marker and only delegates to the private one, and
         * the static factory field is built by passing null to it.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
