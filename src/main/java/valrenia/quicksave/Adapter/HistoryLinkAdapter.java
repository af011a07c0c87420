/*
 * Lists saved UserOfflineStorage records with their picture, owner thumbnail and name, caption and
 * a video marker. Each row can open Repost with its record or delete it after a confirmation
 * dialog. A delete removes the record from the shared list and updates the view on the main
 * thread, then removes the database row on the disk executor.
 */
package valrenia.quicksave.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import valrenia.quicksave.DatabaseStora.AppExecutors;
import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;
import valrenia.quicksave.R;
import valrenia.quicksave.Repost;

import java.util.List;

public class HistoryLinkAdapter extends RecyclerView.Adapter<HistoryLinkAdapter.HistoryAdapterView> {

    /**
     * The caller's list backs the rows directly, and confirmed deletes remove entries from it.
     */
    private List<UserOfflineStorage> offlineStorage;
    private Context context;
    private RoomOffStorage roomOffStorage;

    public HistoryLinkAdapter(List<UserOfflineStorage> offlineStorage, Context context) {
        this.offlineStorage = offlineStorage;
        this.context = context;
    }

    @Override
    public HistoryAdapterView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history, parent, false);
        return new HistoryAdapterView(view);
    }

    @Override
    public void onBindViewHolder(HistoryAdapterView holder, final int position) {
        // Fetched on each bind; the delete handler later uses the stored reference.
        roomOffStorage = RoomOffStorage.getsInstance(context);
        Picasso.get().load(offlineStorage.get(position).getPictureUrl()).into(holder.historyImage);
        // The placeholder shows until the thumbnail loads.
        Picasso.get().load(offlineStorage.get(position).getThumbnailProfile()).placeholder(R.drawable.pic1).into(holder.thumbnail);

        String typeVideo = offlineStorage.get(position).getSpecificType();

        // "TypeVideo" is the value DownloadLinkAdapter writes for saved videos.
        if (typeVideo.equals("TypeVideo")) {
            holder.videoForeground.setVisibility(View.VISIBLE);
        } else {
            holder.videoForeground.setVisibility(View.INVISIBLE);
        }

        // A new color is picked on every bind, so a row may change color when rebound; the name
        // and the thumbnail border share it.
        int randomColor = ColorGenerator.MATERIAL.getRandomColor();
        String username = offlineStorage.get(position).getUsernameProfile();
        // A null username clears whatever text the recycled holder already showed.
        if (null != username){
            holder.username.setText(username);
        } else {
            holder.username.setText("");
        }
        holder.username.setTextColor(randomColor);
        holder.thumbnail.setBorderColor(randomColor);

        holder.descriptionText.setText(offlineStorage.get(position).getDescriptionPost());
        // The row's buttons act on the record it shows, wherever earlier deletes have moved it.
        final UserOfflineStorage record = offlineStorage.get(position);

        holder.repost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoRepost = new Intent(context, Repost.class);
                // Repost reads the record under "parcelableIntent".
                gotoRepost.putExtra("parcelableIntent", record);
                context.startActivity(gotoRepost);
            }
        });
        holder.removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Do you want to delete this item?");
                builder.setMessage("This action will delete the item from this list which cannot be undone.");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is changed and the change announced on the main thread; only the
                        // database delete runs on the disk executor.
                        final int at = offlineStorage.indexOf(record);
                        // The delete is handed a new object carrying only the record's id.
                        final UserOfflineStorage userOfflineStorage = new UserOfflineStorage();
                        userOfflineStorage.setId(record.getId());
                        // The entry is removed before notifyItemRemoved so the adapter's count and
                        // positions already match what the RecyclerView is told; later rows shift
                        // up by one.
                        offlineStorage.remove(at);
                        notifyItemRemoved(at);
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                roomOffStorage.dataClassObject().deleteOfflineData(userOfflineStorage);
                            }
                        });
                    }
                });
                // Declining only closes the dialog.
                builder.setNegativeButton("Don't Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return offlineStorage == null ? 0 : offlineStorage.size();
    }

    /**
     * Holds each history row's views, found once at inflation.
     */
    class HistoryAdapterView extends RecyclerView.ViewHolder {
        private ImageView historyImage, videoForeground, downloadImage;
        private TextView removeImage, descriptionText, repost;
        private CircularImageView thumbnail;
        private TextView username;

        public HistoryAdapterView(View itemView) {
            super(itemView);
            historyImage = itemView.findViewById(R.id.imageView_historyLink);
            videoForeground = itemView.findViewById(R.id.foregroundVideo_historyLink);
            removeImage = itemView.findViewById(R.id.remove_historyLink);
            descriptionText = itemView.findViewById(R.id.descriptionText_historyLink);
            repost = itemView.findViewById(R.id.repost_historyLink);
            thumbnail = itemView.findViewById(R.id.profile_image_history);
            username = itemView.findViewById(R.id.username_history);
        }
    }
}
