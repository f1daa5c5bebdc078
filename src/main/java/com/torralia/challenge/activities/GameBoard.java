/*
 * A custom view that draws a square grid of coloured endpoints and lets the player drag pipes
 * between matching endpoints. loadLevel, nextLevel and previousLevel select a Puzzle from a
 * Challenge by id and take its flows and size. onSizeChanged derives the cell size in pixels, and
 * onDraw paints the endpoints, the grid and each flow's drawn path. onTouchEvent edits the active
 * flow's MoveHistory, detects a solved board, stores the best move count through PackScorer and
 * shows a win dialog. After each handled event it reports the percentage of covered cells to
 * GameActivity. A level must be loaded before the first draw or touch, and the host context must
 * be a GameActivity, because labels and buttons are updated through casts.
 */
package com.torralia.challenge.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.torralia.challenge.R;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.model.Cell;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Flow;
import com.torralia.challenge.model.MoveHistory;
import com.torralia.challenge.model.Puzzle;
import com.torralia.challenge.util.Counter;
import com.torralia.challenge.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class GameBoard extends View {
    /** Length of the board edge in cells */
    private int boardSize = 5;
    /**
     * Pixel height of one cell, set in onSizeChanged; it is zero until the first layout.
     */
    private int cellHeight;
    private int cellWidth;
    /** Current cell rectangle */
    private Rect cellRect = new Rect();
    private Paint borderPaint = new Paint();
    private Paint pipePaint = new Paint();
    private Paint endpointPaint = new Paint();
    private Path pipePath = new Path();
    /**
     * Flows of the current puzzle; each flow holds its two endpoints and the path the player has
     * drawn, which may be null.
     */
    private ArrayList<Flow> pipes;
    private Puzzle level;
    private Challenge pack;
    private int levelId;
    /**
     * The flow being dragged. It is set on ACTION_DOWN over a path or endpoint and cleared on a
     * touch over an empty cell; ACTION_MOVE only ever extends this flow.
     */
    private Flow activePipe = null;
    private MediaPlayer flowSound;
    private MediaPlayer leakSound;
    private MediaPlayer completeSound;
    private Vibrator vibrator;
    private boolean vibrationOn;


    /**
     * Counts touches that start or resume a pipe. It is zeroed on load, level change, reset and
     * win, and compared with the stored best when the board is solved.
     */
    private int moveCount;

    private PackScorer scorer;

    /**
     * Creates a new board and sets up its paints, sounds and settings.
     * 
     * @param context The context to create the board in.
     * @param attrs The XML attributes for creating the widget.
     */
    public GameBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStrokeWidth(2);
        pipePaint.setStyle(Paint.Style.STROKE);
        pipePaint.setColor(Color.GREEN);
        pipePaint.setStrokeCap(Paint.Cap.ROUND);
        pipePaint.setStrokeJoin(Paint.Join.ROUND);
        pipePaint.setAntiAlias(true);
        // The three players are created only here and are released in onDetachedFromWindow.
        flowSound = MediaPlayer.create(getContext(),R.raw.forward);
        leakSound = MediaPlayer.create(getContext(), R.raw.leak);
        completeSound = MediaPlayer.create(getContext(),R.raw.flow);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Sound volume and vibration are read from Prefs once, at construction; setSoundOnOff and
        // setVibrationOnOff change them afterwards.
        setSoundOnOff(Prefs.isSoundEnabled(getContext()));
        vibrationOn = Prefs.isVibrationEnabled(getContext());
        moveCount = 0;
        scorer = new PackScorer(getContext());
    }
    /**
     * Converts a touch x to a column by removing the left padding and dividing by the cell width.
     * For example, padding 10, width 100 and x 250 give column 2. Java division truncates toward
     * zero, so x 5 gives (5-10)/100 = 0, and a touch just left of the padding still maps to column
     * 0.
     */
    private int columnAt(int x) {
        return (x - getPaddingLeft()) / cellWidth;
    }

    /**
     * True only for orthogonal neighbours, where the Manhattan distance is exactly 1. A diagonal
     * step (1+1=2) and the same cell (0) are both rejected.
     */
    private boolean isAdjacent(int x1, int y1, int x2, int y2) {
        int xdiff = Math.abs(x1 - x2);
        int ydiff = Math.abs(y1 - y2);
        return xdiff + ydiff == 1;
    }
    private int rowAt(int y) {
        return (y - getPaddingTop()) / cellHeight;
    }
    /**
     * The inverse of columnAt: returns the left pixel edge of a column, including padding.
     */
    private int columnX(int column) {
        return column * cellWidth + getPaddingLeft();
    }
    private int rowY(int row) {
        return row * cellHeight + getPaddingTop();

    }
    /**
     * Reports a title such as "Puzzle 3 - 6x6" only when the host implements ResultCallback;
     * otherwise it does nothing.
     */
    private void updateTitle() {
        if (getContext() instanceof ResultCallback) {
            ((ResultCallback) getContext()).onResult(
                    "Puzzle " + level.getId() + " - " + level.getSize() + "x" + level.getSize());
        }
    }
    /**
     * Reads the stored best move count for this puzzle and writes it into the label. The next
     * button is enabled only when a best exists and this is not the pack's last puzzle. The
     * previous button is enabled unless this is the first puzzle. Returns the best, where 0 or
     * less means none.
     */
    private int updateButtons() {
        int score = scorer.getBestMoves(
                level.getChallenge().getPack().getId(),
                level.getChallenge().getName(), level.getId()
        );
        String highscoreString = "Best moves : -";
        // A positive best means this puzzle has been solved at least once.
        if (score > 0) {
            highscoreString = "Best moves : " + score;
            // The last puzzle is recognised by comparing with the id of the final entry in the
            // pack's list.
            if ((level.getId() == pack.getPuzzles().get(pack.getPuzzles().size() - 1).getId())) {
                ((GameActivity) getContext()).nextLevelButton.setEnabled(false);
                ((GameActivity) getContext()).nextLevelButton.setBackgroundResource(R.drawable.right_arrow_gray);
            } else {
                ((GameActivity) getContext()).nextLevelButton.setEnabled(true);
                ((GameActivity) getContext()).nextLevelButton.setBackgroundResource(R.drawable.right_arrow_white);
            }
        } else {
            // disable next level button
            ((GameActivity) getContext()).nextLevelButton.setEnabled(false);
            ((GameActivity) getContext()).nextLevelButton.setBackgroundResource(R.drawable.right_arrow_gray);
        }
        if (level.getId() == pack.getPuzzles().get(0).getId()) {
            ((GameActivity) getContext()).previousLevelButton.setEnabled(false);
            ((GameActivity) getContext()).previousLevelButton.setBackgroundResource(R.drawable.left_arrow_gray);
        } else {
            ((GameActivity) getContext()).previousLevelButton.setEnabled(true);
            ((GameActivity) getContext()).previousLevelButton.setBackgroundResource(R.drawable.left_arrow_white);
        }
        ((GameActivity) getContext()).setHighscoreText(highscoreString);
        return score;
    }
    /**
     * Linear scan that returns the first flow having this cell as its start or end, or null. Cells
     * are compared with equals, not identity.
     */
    public Flow findPipeEndingAt(Cell cell) {
        for (Flow flow : pipes) {
            if (flow.getStart().equals(cell) || flow.getEnd().equals(cell)) {
                return flow;
            }

        }
        return null;
    }
    /**
     * Clears every drawn path while keeping the flows and their endpoints, zeroes the move counter
     * and resets the moves and coverage labels. It also logs a reset event, including when called
     * from level changes.
     */
    public void resetLevel(){
        MyApplication.getInstance().sendEvent("Click", "Btn Reset Level", "Puzzle "+level.getChallenge().getName()+" of Level " + level.getId());
        for (Flow flow : pipes) {
            // Flows the player has never touched have no path, so those are skipped.
            if (flow.getPath() != null) {
                flow.getPath().clear();
            }
        }
        moveCount = 0;
        ((GameActivity) getContext()).setMovesText(String.valueOf(0));

        ((GameActivity) getContext()).setPipeText("0%");
        invalidate();
    }

    /**
     * level is a puzzle id, not a list index; the matching Puzzle supplies the flows and the board
     * size.
     */
    public void loadLevel(Challenge pack, int level) {
        this.pack = pack;
        this.levelId = level;
        for (Puzzle puzzle: pack.getPuzzles()) {
            if (puzzle.getId() == levelId) {
                this.level = puzzle;
                break;

            }
        }
        this.pipes = this.level.getFlows();
        this.boardSize = this.level.getSize();
        moveCount = 0;
        updateTitle();
        updateButtons();
        invalidate();
    }
    /**
     * Returns the first flow whose drawn path contains the cell, or null. It is used for hit
     * testing, for win detection and for the coverage count.
     */
    public Flow findPipeThrough(Cell cell) {
        for (Flow flow : pipes) {
            if (flow.getPath() != null) {
                if (flow.getPath().contains(cell)) {
                    return flow;
                }
            }
        }
        return null;
    }
    /**
     * Moves to the puzzle with the next id while the current id is below the last puzzle's id. At
     * the last puzzle it instead shows a pack-complete dialog. In both cases it refreshes the
     * title and buttons and clears paths through resetLevel.
     */
    public void nextLevel() {
        MyApplication.getInstance().sendEvent("Click", "Btn Next Level", "Puzzle "+level.getChallenge().getName()+" from Level " + level.getId());
        if (levelId < pack.getPuzzles().get(pack.getPuzzles().size()-1).getId()) {
            levelId++;
            for (Puzzle puzzle: pack.getPuzzles()) {
                if (puzzle.getId() == levelId) {
                    this.level = puzzle;
                    break;
                }

            }
            this.pipes = this.level.getFlows();
            this.boardSize = this.level.getSize();
        }
        else {
            // Because the dialog cannot be cancelled, its OK button is the only way out, and that
            // button finishes the hosting activity.
            AlertDialog dlg = (new AlertDialog.Builder(getContext())).setCancelable(false)
                    .setTitle("This Pack Completed").setMessage("Enjoy with next pack")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	((Activity) GameBoard.this.getContext()).finish();
                        }
                    }).create();
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#412900")));
            dlg.show();
        }
        updateTitle();
        updateButtons();
        moveCount = 0;
        // resetLevel clears the now-current puzzle's paths and zeroes the moves and coverage
        // labels.
        resetLevel();
        invalidate();
    }
    /**
     * Mirrors nextLevel, stepping the id down by one. At the first puzzle it only shows a toast,
     * but the current puzzle's paths are still cleared by resetLevel.
     */
    public void previousLevel() {
        MyApplication.getInstance().sendEvent("Click", "Btn Previous Level", "Puzzle "+level.getChallenge().getName()+" from Level " + level.getId());
        if (levelId > pack.getPuzzles().get(0).getId()) {
            levelId--;
            for (Puzzle puzzle: pack.getPuzzles()) {
                if (puzzle.getId() == levelId) {
                    this.level = puzzle;
                    break;
                }

            }
            this.pipes = this.level.getFlows();
            this.boardSize = this.level.getSize();
        }
        else {
            Toast.makeText(getContext(), "No previous level in this Challenge!",
                    Toast.LENGTH_LONG).show();
        }
        updateTitle();
        updateButtons();
        resetLevel();
        moveCount = 0;
        invalidate();
    }
    /**
     * Draws in three passes so that later layers cover earlier ones: endpoint circles first, then
     * grid outlines, then pipe paths through cell centres.
     */
    @Override
    protected void onDraw(Canvas c) {
        for (Flow flow : pipes) {
            endpointPaint.setColor(flow.getColor());
            // Draws a circle at the cell centre with a radius of one third of the cell width. For
            // example, cellWidth 90 gives radius 30, centred 45 px into the cell.
            c.drawCircle(
                    columnX(flow.getStart().getX()) + cellWidth / 2,
                    rowY(flow.getStart().getY()) + cellHeight / 2,
                    cellWidth / 3,
                    endpointPaint
            );
            c.drawCircle(
                    columnX(flow.getEnd().getX()) + cellWidth / 2,
                    rowY(flow.getEnd().getY()) + cellHeight / 2,
                    cellWidth / 3,
                    endpointPaint
            );

        }

        // Draw the grid.
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                int x = columnX(col);
                int y = rowY(row);
                cellRect.set(x, y, x + cellWidth, y + cellHeight);
                c.drawRect(cellRect, borderPaint);
            }

        }

        // Draw the pipes.
        for (Flow flow : pipes) {
            // One Path object is reused for every flow, so it must be reset before each flow;
            // otherwise the segments of earlier flows would be redrawn in this flow's colour.
            pipePath.reset();
            pipePaint.setColor(flow.getColor());
            // A flow with no path still reaches drawPath with the empty reset path, which draws
            // nothing.
            if (flow.getPath() != null && flow.getPath().size() > 0) {
                List<Cell> items = flow.getPath().getItems();
                Cell start = items.get(0);
                pipePath.moveTo(
                        columnX(start.getX()) + cellWidth / 2,
                        rowY(start.getY()) + cellHeight / 2
                );
                // Each later cell adds a straight segment from the previous centre, and the round
                // joins and caps smooth the turns.
                for (int i = 1; i < items.size(); ++i) {
                    Cell cell = items.get(i);
                    pipePath.lineTo(
                            columnX(cell.getX()) + cellWidth / 2,
                            rowY(cell.getY()) + cellHeight / 2
                    );

                }
            }
            c.drawPath(pipePath, pipePaint);

        }

    }
    /**
     * Shrinks the measured size to a square whose side is the smaller content dimension, plus
     * padding. For example, a content area of 1000x1400 becomes 1000x1000.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int edge = Math.min(width, height);
        setMeasuredDimension(
                getPaddingLeft() + edge + getPaddingRight(),
                getPaddingTop() + edge + getPaddingBottom()

        );
        // cellWidth here is still the value from the last onSizeChanged, or 0 before the first
        // layout; onSizeChanged sets the stroke width again.
        pipePaint.setStrokeWidth(
                cellWidth / 3
        );

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int strokeWidth = (int) Math.max(1, borderPaint.getStrokeWidth());
        // Takes the content width minus one border stroke and divides it by boardSize. For
        // example, width 1000, no padding and stroke 2 give (1000-2)/5 = 199 px per cell.
        cellWidth = (w - getPaddingLeft() - getPaddingRight() - strokeWidth) / boardSize;
        cellHeight = (h - getPaddingTop() - getPaddingBottom() - strokeWidth) / boardSize;
        // Pipe thickness is a third of a cell, so pipes scale with the board.
        pipePaint.setStrokeWidth(
                cellWidth / 3
        );

    }
    /**
     * Maps the touch to a cell, updates paths on DOWN and MOVE, and then recomputes coverage. It
     * returns true in every case so the rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int col = columnAt(x);
        int row = rowAt(y);
        // Touches outside the grid are consumed but ignored, and activePipe is kept. A drag that
        // leaves the board and comes back can therefore continue the same pipe.
        if (!(col >= 0 && row >= 0 && col < boardSize && row < boardSize)) {
            return true;

        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch on an existing pipe makes that pipe the active one;
            // a touch on an endpoint starts a new pipe there.
            Cell cell = new Cell(col, row);
            // Both lookups run first because an endpoint can also lie on a drawn path. The path
            // case is checked first and takes priority.
            Flow pipeEndingHere = findPipeEndingAt(cell);
            Flow pipeThrough = findPipeThrough(cell);
            if (pipeThrough != null) {
                // For a cell already on a drawn path, toggle is applied to that cell in the flow's
                // path, the flow becomes active, and one move is counted.
                pipeThrough.getPath().toggle(new Cell(col, row));
                activePipe = pipeThrough;
                ++moveCount;

            } else if (pipeEndingHere != null) {
                // Reached only when no drawn path covers the endpoint. A new MoveHistory seeded
                // with this endpoint replaces whatever path the flow had.
                MoveHistory h = new MoveHistory();
                h.toggle(new Cell(col, row));
                pipeEndingHere.setPath(h);
                activePipe = pipeEndingHere;
                ++moveCount;

            } else {
                // A touch on an empty cell ends any drag.
                activePipe = null;

            }

            ((GameActivity) getContext()).setMovesText(String.valueOf(moveCount));

            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Extension only happens from the last cell of the active flow's non-empty path.
            if (activePipe != null) {
                if (activePipe.getPath() != null && !activePipe.getPath().isEmpty()) {
                    Cell cell = new Cell(col, row);
                    List<Cell> items = activePipe.getPath().getItems();
                    Cell lastCell = items.get(items.size() - 1);
                    Flow existingPipe = findPipeThrough(cell);
                    Flow endpointPipe = findPipeEndingAt(cell);
                    // A step is accepted only if three conditions hold. The cell must be
                    // orthogonally next to the path's last cell. The flow must not be connected
                    // yet, unless the cell is already on its own path. The cell must not be
                    // another flow's endpoint. Repeated MOVE events inside the last cell fail the
                    // adjacency test and change nothing.
                    if (isAdjacent(lastCell.getX(), lastCell.getY(), col, row) &&
                            (!activePipe.isConnected() || existingPipe == activePipe) &&
                            (endpointPipe == null || endpointPipe == activePipe)) {
                        // The cell is toggled in the active path. Another flow already passing
                        // through this cell then has truncateFrom called on its path at that cell.
                        activePipe.getPath().toggle(cell);
                        if (existingPipe != null && existingPipe != activePipe) {
                            existingPipe.getPath().truncateFrom(cell);

                        }
                        // The drag has reached this flow's own endpoint: play the flow sound,
                        // vibrate for 100 ms if enabled, and test for a win.
                        if (endpointPipe == activePipe) {
                            flowSound.start();
                            if(vibrationOn){
                                vibrator.vibrate(100);
                            }
                            //checking for completed flows
                            boolean allConnected = true;
                            boolean endPointConnected = true;
                            for (Flow pipe : pipes) {
                                if (!pipe.isConnected()) {
                                allConnected = false;
                                endPointConnected = false;}
                            }
                            if (allConnected) {
                                // Full-coverage check: any cell with no path clears allConnected.
                                // The break leaves only the inner loop, but the flag stays false.
                                for (int r = 0; r < boardSize; ++r) {
                                    for (int c = 0; c < boardSize; ++c) {
                                        if (findPipeThrough(new Cell(r,c)) == null) {
                                            allConnected = false;
                                            break;

                                        }
                                    }
                                }
                            }
                            if (allConnected) {
                                completeSound.start();
                                int bestScore = scorer.getBestMoves(
                                        level.getChallenge().getPack().getId(),
                                        level.getChallenge().getName(), level.getId()
                                );
                                // Saves moveCount when it beats the stored best or when no best
                                // exists (0 or less). For example, with a best of 12, a win in 9
                                // moves saves 9, while a win in 15 keeps 12.
                                if (moveCount < bestScore || bestScore <= 0) {
                                    scorer.setBestMoves(
                                            level.getChallenge().getPack().getId(),
                                            level.getChallenge().getName(), level.getId(), moveCount
                                    );

                                }
                                // Completion is recorded separately from the best move count,
                                // whatever the number of moves.
                                scorer.setCompleted(
                                        level.getChallenge().getPack().getId(),
                                        level.getChallenge().getName(),
                                        level.getId(),
                                        true
                                );
                                // The win dialog can be closed neither by back nor by an outside
                                // touch, so the player must pick one of its three buttons.
                                final Dialog dialog = new Dialog(getContext());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.level_won_dialog_layout);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);

                                Button levelAgainButton = (Button) dialog.findViewById(R.id.level_again);
                                Button backToMenuButton = (Button) dialog.findViewById(R.id.back_to_menu);
                                Button nextLevelButton = (Button) dialog.findViewById(R.id.next_level);

                                // Play again clears the paths and refreshes the buttons, which now
                                // see the just-saved best and can enable next.
                                levelAgainButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        resetLevel();

                                        updateButtons();

                                        dialog.dismiss();
                                        MyApplication.getInstance().sendEvent("Click", "Dlg Play Again", "Puzzle "+level.getChallenge().getName()+" on Level " + level.getId());
                                    }
                                });
                                backToMenuButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        // Close dialog
                                        dialog.dismiss();
                                        MyApplication.getInstance().sendEvent("Click", "Dlg Back to Menu", "Puzzle "+level.getChallenge().getName()+" after Level " + level.getId());
                                        // flowSound is released here before the activity finishes.
                                        flowSound.release();
                                       ((Activity) GameBoard.this.getContext()).finish();
                                    }
                                });
                                // Either the next puzzle is loaded, or the pack-complete dialog is
                                // shown.
                                nextLevelButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        // Close dialog
                                        dialog.dismiss();
                                        MyApplication.getInstance().sendEvent("Click", "Dlg Next Level", "Puzzle "+level.getChallenge().getName()+" from Level " + level.getId());
                                        nextLevel();
                                    }
                                });
                                // Sent before moveCount is zeroed below, so the event carries the
                                // winning move count.
                                MyApplication.getInstance().sendEventWithValue("Level Complete", "Puzzle "
                                        + level.getChallenge().getName(), "Level " + level.getId(), (long)moveCount);

                                dialog.show();
                                moveCount = 0;


                                // Interstitial Handling
                                Counter.counter++;

                                // Counter.counter is a static count of wins. Every 20th win
                                // requests a rewarded ad and restarts the count; wins 5, 10 and 15
                                // of each cycle request interstitials.
                                if (Counter.counter >= 20) {
                                    ((GameActivity) getContext()).waitForRewardedAd();

                                    Counter.counter = 0;
                                } else if (Counter.counter == 15) {
                                    ((GameActivity) getContext()).waitForSecondInterstitialAd();
                                } else if (Counter.counter == 10) {
                                    ((GameActivity) getContext()).waitForInterstitialAd();
                                } else if (Counter.counter == 5) {
                                    ((GameActivity) getContext()).waitForSecondInterstitialAd();
                                }
                            } else {
                                // Every flow is connected but some cell is empty, so the player is
                                // prompted to fill the board.
                                if (endPointConnected) {
                                    Toast.makeText(
                                            getContext(), "Fill the pipe to completed the level", Toast.LENGTH_SHORT
                                    ).show();
                                    MyApplication.getInstance().sendEventWithValue("Flows Complete", "Puzzle "
                                            + level.getChallenge().getName(), "Level " + level.getId(), (long)moveCount);

                                }

                            }

                        }
                        // Redraws only after an accepted step.
                        invalidate();

                    } else if ((endpointPipe != null) && (endpointPipe != activePipe)) {
                        // Running into another flow's endpoint only plays the leak sound; no path
                        // changes.
                        leakSound.start();
                    }
                }

            }

        }
        // Coverage is counted after this event is applied.
        int count = 0;
        for (int r = 0; r < boardSize; ++r) {
            for (int c = 0; c < boardSize; ++c) {
                if (findPipeThrough(new Cell(r,c)) != null) {
                    ++count;

                }
            }
        }
        // The integer percentage is rounded down. For example, 13 of 25 cells gives 1300/25 = 52,
        // and 24 of 49 gives 2400/49 = 48.
        int percent = (100 * count) / (boardSize * boardSize);
        ((GameActivity) getContext()).setPipeText(String.valueOf(percent) + "%");
        return true;

    }

    /**
     * Change colour of pipePaint
     * @param color the colour to change to
     */
    public void setColor(int color)
    {
        pipePaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the volume of all three sounds.
     */
    public void setSoundOnOff(boolean status)

    {
        // Muting sets the volume to 0 instead of stopping playback, so later start() calls still
        // run, silently.
        if(status){
            flowSound.setVolume(1,1);
            completeSound.setVolume(1,1);
            leakSound.setVolume(1,1);
        }
        else{
            flowSound.setVolume(0,0);
            completeSound.setVolume(0,0);
            leakSound.setVolume(0,0);
        }
    }

    /**
     * Takes effect at the next flow completion, because vibrationOn is read only when an endpoint
     * is reached.
     */
    public void setVibrationOnOff(boolean on) {
        vibrationOn = on;
    }

    /**
     * Releases the three players when the view leaves its window; they are created only in the
     * constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flowSound.release();
        leakSound.release();
        completeSound.release();
    }
}
