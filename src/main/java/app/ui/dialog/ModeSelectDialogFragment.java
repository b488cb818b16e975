package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.SignMode;

import java.util.HashMap;

public final class ModeSelectDialogFragment extends c_2 {

    public static final Companion Companion = new Companion();

    private ModeSelectedListener listener;
    private HashMap viewCache;

    @Override
    public void a(Context context) {
        super.a(context);
        try {
            // The object returned by f() must implement ModeSelectedListener. Otherwise a
            // ClassCastException naming its class is thrown.
            listener = (ModeSelectedListener) f();
        } catch (ClassCastException e) {
            throw new ClassCastException("activity " + f().getClass() + " must implement OnModeSelectedListener ");
        }

    }

    @Override
    public void O() {
        super.O();
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        // Inflated with no parent and not attached, because the dialog's setView supplies the
        // container.
        View v = LayoutInflater.from(f()).inflate(R.layout.dialog_select_mode, null, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rvModesList);
        ModeAdapter adapter = new ModeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(f()));
        // divider between the items, vertical orientation
        recyclerView.a(new androidx.recyclerview.widget.d_2(f(), LinearLayout.VERTICAL));
        AlertDialog.Builder builder = new AlertDialog.Builder(f());
        builder.setView(v);
        return builder.create();

    }

    /**
     * One row per SignMode constant, in declaration order, so a position maps directly to
     * values()[position].
     */
    private final class ModeAdapter extends RecyclerView.g<ModeAdapter.ModeViewHolder> {

        public final SignMode getModeAt(int position) {
            // The position must be between 0 and values().length - 1, otherwise
            // ArrayIndexOutOfBoundsException is thrown.
            return SignMode.values()[position];
        }

        @Override
        public void b(ModeViewHolder holder, int position) {
            holder.bind(getModeAt(position));
        }

        @Override
        public ModeViewHolder b(ViewGroup parent, int viewType) {
            Activity activity = ModeSelectDialogFragment.this.f();
            View v = activity.getLayoutInflater().inflate(R.layout.item_mode, parent, false);
            ModeViewHolder holder = new ModeViewHolder(v);
            ((LinearLayout) v.findViewById(R.id.llMainContainer)).setOnClickListener(view -> {
                // The position is looked up at click time, not captured when the row is bound.
                // When it equals NO_POSITION, no mode is reported.
                int pos = holder.f();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onModeSelected(getModeAt(pos));
                }
                // j0() runs on every click, including when no mode was reported.
                ModeSelectDialogFragment.this.j0();
            });
            return holder;
        }

        @Override
        public int a() {
            // The count always equals the number of SignMode constants. values() copies the array
            // on each call.
            return SignMode.values().length;
        }

        public final class ModeViewHolder extends RecyclerView.d0 {
            private final ImageView imageView;
            private final TextView textView;

            public ModeViewHolder(View itemView) {
                super(itemView);
                // View lookups happen once per holder, so bind only sets the icon and title.
                imageView = (ImageView) itemView.findViewById(R.id.ivModeImage);
                textView = (TextView) itemView.findViewById(R.id.tvModeText);
            }

            public final void bind(SignMode mode) {
                imageView.setImageResource(mode.getIconRes());
                textView.setText(mode.getTitleRes());
            }
        }
    }

    public interface ModeSelectedListener {
        void onModeSelected(SignMode mode);
    }

    public static final class Companion {

        private Companion() {}

        public final ModeSelectDialogFragment newInstance() {
            // A fresh instance with no arguments. The listener comes from the host, not from here.
            return new ModeSelectDialogFragment();
        }
    }

}
