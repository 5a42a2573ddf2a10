/*
 * Lists background music tracks by name from a caller-supplied list. Tapping a row hands that
 * track's audio path to the hosting SelectBgm activity through finishActivity, so the context must
 * be a SelectBgm activity.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.SelectBgm;
import quaritor.com.lovestory.model.AudioModel;

public class AdapterSelectBgm extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AudioModel> audioUrl;
    private LayoutInflater inflater1;

    public AdapterSelectBgm(Context context, ArrayList<AudioModel> arr) {
        this.context = context;
        this.audioUrl = arr;
        inflater1 = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater1.inflate(R.layout.ada_selec_bgm, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        AudioModel am = audioUrl.get(position);
        // The row shows the text from getAudio, while a tap passes getAudioPath, so the displayed
        // name and the returned path come from different fields.
        myHolder.txtBgm.setText(am.getAudio());
    }

    @Override
    public int getItemCount() {
        return audioUrl.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txtBgm;

        public MyHolder(View itemView) {
            super(itemView);
            txtBgm = itemView.findViewById(R.id.txtBgm);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current index in audioUrl, so the tapped
                    // row's own AudioModel is looked up.
                    int pos = getAdapterPosition();
                    AudioModel am = audioUrl.get(pos);
                    ((SelectBgm) context).finishActivity(am.getAudioPath());
                }
            });
        }
    }
}
