/*
 * Shows a dialog with one row per SignMode constant, each row holding that mode's icon and title,
 * and passes the tapped mode to the host activity. onAttach casts the activity to
 * ModeSelectedListener. onCreateDialog inflates the layout and attaches a RecyclerView that uses
 * the inner ModeAdapter. Each row's click handler looks up the mode at its current adapter
 * position, hands it to the listener and then dismisses the dialog. Row order and count come
 * directly from SignMode.values(), so row position equals enum ordinal.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.SignMode;

import java.util.HashMap;

public final class ModeSelectDialogFragment extends DialogFragment {

    /**
     * Single static instance through which callers reach newInstance().
     */
    public static final Companion Companion = new Companion();

    /**
     * Set in onAttach and read only by the row click handler. It is the attached activity itself,
     * so each choice goes to whichever activity currently hosts the fragment.
     */
    private ModeSelectedListener listener;
    private HashMap viewCache;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The object returned by getActivity() must implement ModeSelectedListener. Otherwise a
            // ClassCastException naming its class is thrown.
            listener = (ModeSelectedListener) getActivity();
        } catch (ClassCastException e) {
            // The new exception names only the activity class in its message and does not chain
            // the caught exception as its cause.
            throw new ClassCastException("activity " + getActivity().getClass() + " must implement OnModeSelectedListener ");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved here; the
        // AlertDialog supplies the container through setView.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_mode, null, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rvModesList);
        ModeAdapter adapter = new ModeAdapter();
        recyclerView.setAdapter(adapter);
        // LinearLayoutManager defaults to vertical, which matches the vertical divider added next.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // divider between the items, vertical orientation
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        // The dialog has no title and no buttons, so a row tap is the only way to choose a mode.
        // The cancelable flag is left unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        return builder.create();

    }

    /**
     * Maps position i to the i-th declared SignMode, and getItemCount returns the same array's
     * length, so every constant appears exactly once.
     */
    private final class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {

        /**
         * Valid positions run from 0 to values().length - 1; a value outside that range throws
         * ArrayIndexOutOfBoundsException. For example, position 0 gives the first declared mode.
         */
        public final SignMode getModeAt(int position) {
            return SignMode.values()[position];
        }

        @Override
        public void onBindViewHolder(ModeViewHolder holder, int position) {
            holder.bind(getModeAt(position));
        }

        @Override
        public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Activity activity = ModeSelectDialogFragment.this.getActivity();
            // Inflating against the parent with attachToRoot false gives the row RecyclerView
            // layout params and leaves attaching it to the RecyclerView.
            View v = activity.getLayoutInflater().inflate(R.layout.item_mode, parent, false);
            ModeViewHolder holder = new ModeViewHolder(v);
            ((LinearLayout) v.findViewById(R.id.llMainContainer)).setOnClickListener(view -> {
                // getAdapterPosition returns NO_POSITION while the item is being removed or the
                // adapter is being updated; in that case no mode is reported.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onModeSelected(getModeAt(pos));
                }
                // dismiss() runs on every click, including when no mode was reported.
                ModeSelectDialogFragment.this.dismiss();
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            return SignMode.values().length;
        }

        public final class ModeViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView textView;

            public ModeViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ivModeImage);
                textView = (TextView) itemView.findViewById(R.id.tvModeText);
            }

            /**
             * Uses the mode's drawable and string resource ids, so the row follows the current
             * locale and theme.
             */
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

        /**
         * Takes no arguments and puts none in a Bundle, so the fragment needs no saved arguments
         * on recreation.
         */
        public final ModeSelectDialogFragment newInstance() {
            return new ModeSelectDialogFragment();
        }
    }

}
