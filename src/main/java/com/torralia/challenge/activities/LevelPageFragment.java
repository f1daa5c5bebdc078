/*
 * Shows one page of 30 level buttons for the first pack in LevelSelectionActivityNew.packs, driven
 * by the pager position, scale and side-page flag in its arguments. onCreateView takes the page's
 * slice of puzzles, numbers each button, tags it with id minus one and applies the card scale.
 * onResume recomputes from PackScorer which buttons are open each time the page returns. A click
 * finds the tagged puzzle, sends an analytics event and starts GameActivity for that level.
 */
package com.torralia.challenge.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.a_2;
import com.torralia.challenge.R;
import com.torralia.challenge.customviews.MyLinearLayout;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Puzzle;
import com.torralia.challenge.util.Prefs;

import java.util.ArrayList;

public class LevelPageFragment extends Fragment implements View.OnClickListener
{

    /**
     * Set in onCreateView and read by onClick and onResume, so both need the view built first.
     */
    Challenge pack;
    /**
     * Pager position from the "pos" argument; page n covers list indices n*30 through n*30+29.
     */
    private int pageIndex;
    private LinearLayout rootLayout;
    private MediaPlayer music;

    // Maps a level number to its button on the 30-level page
    private int buttonIdForLevel(int level){
        // Stays 0 when no case matches, as for levels below 1 or above 150; level 151, for
        // example, becomes 31 and matches nothing.
        int buttonID = 0;

        // Folds the level into 1 to 30 by removing whole pages: level 45 becomes 15 and maps to
        // btn15, and level 150 becomes 30 and maps to btn30.
        if(level>120){
            level = level -120;
        }else if (level>90){
            level = level -90;
        }else if (level>60){
            level = level -60;
        }else if (level>30){
            level = level -30;
        }

        switch(level-1){
            case 0: buttonID =R.id.btn1; break;
            case 1: buttonID =R.id.btn2; break;
            case 2: buttonID = R.id.btn3; break;
            case 3: buttonID= R.id.btn4; break;
            case 4: buttonID= R.id.btn5; break;
            case 5: buttonID= R.id.btn6; break;
            case 6: buttonID= R.id.btn7; break;
            case 7: buttonID= R.id.btn8; break;
            case 8: buttonID= R.id.btn9; break;
            case 9: buttonID= R.id.btn10; break;
            case 10: buttonID= R.id.btn11; break;
            case 11: buttonID= R.id.btn12; break;
            case 12: buttonID= R.id.btn13; break;
            case 13: buttonID= R.id.btn14; break;
            case 14: buttonID= R.id.btn15; break;
            case 15: buttonID= R.id.btn16; break;
            case 16: buttonID= R.id.btn17; break;
            case 17: buttonID= R.id.btn18; break;
            case 18: buttonID= R.id.btn19; break;
            case 19: buttonID= R.id.btn20; break;
            case 20: buttonID= R.id.btn21; break;
            case 21: buttonID= R.id.btn22; break;
            case 22: buttonID= R.id.btn23; break;
            case 23: buttonID= R.id.btn24; break;
            case 24: buttonID= R.id.btn25; break;
            case 25: buttonID= R.id.btn26; break;
            case 26: buttonID= R.id.btn27; break;
            case 27: buttonID= R.id.btn28; break;
            case 28: buttonID= R.id.btn29; break;
            case 29: buttonID= R.id.btn30; break;
        }
        return buttonID;
    }

    /**
     * The public no-argument constructor lets the system re-create the fragment, which then reads
     * its state back from the arguments.
     */
    public LevelPageFragment(){super();}

    /**
     * Stores pos, scale and the side-page flag under the keys onCreateView reads; instantiate
     * attaches the bundle so it survives re-creation.
     */
    public static Fragment newInstance(LevelSelectionActivityNew context, int pos, float scale, boolean blur){
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putBoolean("IsBlured", blur);
        return Fragment.instantiate(context, LevelPageFragment.class.getName(), b);
    }

    /**
     * Suffix for the header text; page indices other than 0 to 4 give null.
     */
    private String rangeLabel(){
        String label = null;

        if (pageIndex ==0)
            label = " (1-30)";
        else if(pageIndex == 1)
            label = " (31-60)";
        else if(pageIndex == 2)
            label = " (61-90)";
        else if(pageIndex == 3)
            label = " (91-120)";
        else if(pageIndex == 4)
            label = " (121-150)";
        return  label;
    }

    // Our on-create view method, notice that pos keeps track
    // of where our view is in the Pager
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container nothing is inflated and the fields stay unset.
        if (container == null) {
            return null;
        }
        music = MediaPlayer.create(getActivity(), R.raw.back);

        rootLayout = (LinearLayout) inflater.inflate(R.layout.carousel_view, container, false);

         ScrollView scrollView= (ScrollView)rootLayout.findViewById(R.id.carousel_container);
        // The scroll area is fixed at three quarters of the screen width, so a width of 1080 gives
        // 810.
        int devWidth = (int) (Prefs.getScreenWidth(getActivity()) * 0.75f);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(devWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        pageIndex = getArguments().getInt("pos");

        // Always the first pack, whatever the page.
        pack = LevelSelectionActivityNew.packs.get(0);

        //get level label for pack and page
        TextView label = (TextView)rootLayout.findViewById(R.id.levelLable);
        label.setText(pack.getName() + rangeLabel());

        //get range displayed for each page
        int iOffset = (pageIndex*30) ;
        // Page 1 gives indices 30 to 59, so the pack needs at least (pageIndex+1)*30 puzzles here.
        int iLast = ((pageIndex+1)*30);

        ArrayList<Puzzle> puzzles = pack.getPuzzles();

        Button button;
        for(int i= iOffset;i< iLast;i++){

            Puzzle puzzle = puzzles.get(i);
            // Zero-based list position that onClick looks for.
            int pos = puzzle.getId()-1;
            int id = buttonIdForLevel(puzzle.getId());
            button = (Button)(rootLayout.findViewById(id));
            button.setTag(pos);
            button.setText("" + puzzle.getId());
            button.setOnClickListener(this);
        }

        MyLinearLayout cardLayout = (MyLinearLayout)rootLayout.findViewById(R.id.root);
        // Set our scale
        cardLayout.setScaleBoth(getArguments().getFloat("scale"));
        // Side pages get the side scale and offset
        if (getArguments().getBoolean("IsBlured")) {
            a_2.a(cardLayout, LevelPagerAdapter.getSideScale());
            a_2.b(cardLayout, LevelPagerAdapter.getPageOffset());
        }
        return rootLayout;
    }

    @Override
    public void onClick(View v) {
        // The tag holds id minus one, so the puzzle picked is the one at that list position, which
        // is the tapped level when ids run 1, 2, 3 in list order.
        int pos = (Integer) v.getTag();

        int i = 0;
        for (Puzzle puzzle : pack.getPuzzles())
        {
            if (i++ == pos)
            {
                // Build and send an Event
                MyApplication.getInstance().sendEvent("Click","Level Selection","Selected Level "+puzzle.getId()+" of Pack"+puzzle.getChallenge().getName());
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("LEVEL_NUMBER_EXTRA", puzzle.getId());
                intent.putExtra("CHALLENGE_EXTRA", puzzle.getChallenge());

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        PackScorer scorer = new PackScorer(getActivity());

        int iOffset = pageIndex*30;
        int iLast = (pageIndex+1)*30;
        // count is one more than the unlocked levels seen so far on this page, and index is the
        // 1-based position of the current button, so the two match only while every earlier button
        // on the page was unlocked.
        int count = 1;

        ArrayList<Puzzle> puzzles = pack.getPuzzles();

        Button button;
        int index =0;
        for(int i= iOffset;i< iLast;i++) {
            Puzzle puzzle = puzzles.get(i);
            int id = buttonIdForLevel(puzzle.getId());
            button = (Button)(rootLayout.findViewById(id));
            index = index +1;


        int levelId = puzzle.getId();

        // 5x5 Pack levels and any level the scorer reports as unlocked go to the final branch,
        // where they are enabled and counted.
        if (!scorer.isUnlocked(pack.getPack().getId(), pack.getName(), levelId) && !puzzle.getChallenge().getName().equals("5x5 Pack")) {
            // Only the first locked level after an unbroken run can open. For example, unlocked
            // levels 1 to 3 make count 4, so level 4 at index 4 is enabled and level 5 at index 5
            // stays locked.
            if (index == count ) {
                if(puzzle.getChallenge().getName().equals("6x6 Pack") && puzzle.getId()==1 ){
                    button.setBackgroundResource(R.drawable.active_cell_bg);
                    button.setEnabled(true);
                }else if(puzzle.getId()<=30) {
                    // A locked first button on the first page checks the pack one size smaller;
                    // for size 7 it asks about the 6x6 Pack, and any completed level there opens
                    // it.
                    if (count==1){
                        int completed = scorer.countCompleted(puzzle.getSize()-1 + "x" + (puzzle.getSize()-1) + " Pack",
                                puzzle.getSize()-1 + "x" +(puzzle.getSize()-1) + " Pack",
                                Prefs.codeToLimit(puzzle.getSize() - 1));
                        if (completed > 0) {
                            button.setBackgroundResource(R.drawable.active_cell_bg);
                            button.setEnabled(true);
                        } else {
                            button.setBackgroundResource(R.drawable.inactive_cell_lock);
                            button.setEnabled(false);
                        }
                    }else{
                        button.setBackgroundResource(R.drawable.active_cell_bg);
                        button.setEnabled(true);
                    }
                }
                else {
                    if (count==1){
                        // On later pages a locked first button checks the same-size pack and
                        // passes id minus one, which is 30 for level 31; any positive count opens
                        // it.
                        int completed = scorer.countCompleted((puzzle.getSize()) + "x" + (puzzle.getSize()) + " Pack",
                                (puzzle.getSize()) + "x" + (puzzle.getSize()) + " Pack",
                                puzzle.getId() - 1);

                        if (completed > 0) {
                            button.setBackgroundResource(R.drawable.active_cell_bg);
                            button.setEnabled(true);
                        } else {
                            button.setBackgroundResource(R.drawable.inactive_cell_lock);
                            button.setEnabled(false);
                        }
                    }else{
                        button.setBackgroundResource(R.drawable.active_cell_bg);
                        button.setEnabled(true);
                    }
                }
            } else {
                button.setBackgroundResource(R.drawable.inactive_cell_lock);
                button.setEnabled(false);
            }
        } else {
            button.setBackgroundResource(R.drawable.active_cell_bg);
            button.setEnabled(true);
            // Each unlocked level extends the run that lets the next locked level open.
            count = count + 1;
        }
            // Makes the button square by matching its height to its current width.
            button.setHeight(button.getWidth());
    }

        // music is null before onCreateView runs and after onDestroyView releases it.
        if(music!=null){
            if(Prefs.isSoundEnabled(getActivity()))
            {
                music.setVolume(1f, 1f);
            }
            else
            {
                music.setVolume(0f, 0f);
            }
        }}

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // onCreateView makes a new player each time the page view is built.
        if(music!=null){
            music.release();
            music = null;
        }
    }

}
