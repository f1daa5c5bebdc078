/*
 * Lists the puzzle packs with their scores and opens level selection for the pack that is tapped.
 * onCreate loads the packs and stores an integer score from PackScorer on each before handing the
 * list to PackAdapter. It then starts an ad request, and onStart hides the ad while offline. The
 * MediaPlayer made in onCreate is played by the back button, set to full or zero volume from the
 * sound preference on each resume, and released in onDestroy.
 */
package com.torralia.challenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torralia.challenge.R;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.loader.PackLoader;
import com.torralia.challenge.packs.PackAdapter;
import com.torralia.challenge.packs.PackInfo;
import com.torralia.challenge.util.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PacksActivity extends Activity implements AdapterView.OnItemClickListener
{
    private PackAdapter packAdapter;
    private MediaPlayer music;
    private AdView adView;
    /**
     * Plays the sound, finishes, and slides the screen out to the right, the reverse of the
     * forward transition.
     */
    public void backButtonPressed(View v){
        music.start();
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.packs_layout);

        music = MediaPlayer.create(this, R.raw.back);

        // load the data
        final ArrayList<PackInfo> data = PackLoader.loadPacks(this);

        final PackScorer scorer = new PackScorer(PacksActivity.this);

        for(PackInfo pack: data)
        {
            // The scorer's result is cut down to an int before it is stored on the pack.
            int iScore = (int) scorer.score(pack);

            pack.setScore(iScore);
        }

        packAdapter = new PackAdapter(PacksActivity.this, data);
        ListView listView = (ListView)findViewById(R.id.pack_listview);
        listView.setAdapter(packAdapter);
        listView.setOnItemClickListener(this);

        // Look up the AdView as a resource and load a request.
        adView = (AdView)this.findViewById(R.id.adViewPack);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        music.release();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Build and send an Event
        MyApplication.getInstance().sendEvent("Click","Pack Selection","Selected Pack "+(position+5)+"x"+(position+5));
        Intent intent = new Intent(PacksActivity.this, LevelSelectionActivityNew.class);

        // The adapter's item for the tapped row is sent as the PACK_EXTRA extra.
        intent.putExtra("PACK_EXTRA", packAdapter.getItem(position));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(Prefs.isSoundEnabled(this))
        {
            music.setVolume(1f, 1f);
        }
        else
        {
            music.setVolume(0f, 0f);
        }
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Checked on every start, so the ad comes back once the device is online again.
        if (adView != null) {
            if (!Prefs.isNetworkConnected(this)) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }
    }
}
