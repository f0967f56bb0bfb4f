/*
 * Draws a square grid of flip cards, hides a red bag behind one randomly chosen card, shuffles the
 * cards with swap animations and reports whether the player taps that card. The cells are built
 * once, on the first measure. resetBoard turns the setGameOption data into per-step swap lists.
 * startGame then drives a chain of Handler messages: shake the winning card, flip every card, play
 * each step's swaps in turn, and enable taps as the last step begins. A tap flips that card, flips
 * all others on a miss, and calls the GameListener. The view must be measured, and setGameOption
 * and resetBoard called, before startGame does anything.
 */
package com.ba.torrotec.view.luckcard;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ba.torrotec.R;
import com.ba.torrotec.bean.response.LuckFindResponse;
import com.yayandroid.rotatable.Rotatable;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells are child RelativeLayouts placed by RIGHT_OF and BELOW rules rather than by a custom
 * onLayout. The class-level onClick is empty because each cell gets its own listener in
 * resetBoard.
 */
public class FindRedBagGame extends RelativeLayout implements View.OnClickListener {

    //smallest padding
    private int paddingMin;
    /**
     * Side of the square board in pixels, the smaller measured dimension; only its value at the
     * first measure sizes the cells.
     */
    private int mWidth;
    //size of a cell
    private int cellSize;
    //margin of cell
    private int gap = 3;
    //columns bage size,default 6
    private int columns = 6;

    /**
     * Drawable id for the ordinary card face; startGame refuses to run while it is null.
     */
    private Integer imageBg;
    /**
     * Replaced in init by a random slot in 0..columns*columns-1 and never rerolled by resetBoard,
     * so the same card wins every round for this view's lifetime.
     */
    private int winIndex = 4;
    private String backColor = "#FFFDCF9B";
    private String frontColor = "#FFFF4081";
    /**
     * Keeps buildBoard to a single run even though onMeasure is called many times.
     */
    private boolean laidOut;
    /**
     * Gate read by every cell's click listener. The step handler sets it, and a tap or resetBoard
     * clears it, so only one tap counts per round.
     */
    private boolean clickable = false;
    private GameListener gameListener;

    /**
     * Index i is the card created at grid slot i, with tag i. Swaps move views by translation but
     * never reorder this list, so a position names a card, not the screen slot it now occupies.
     */
    private ArrayList<RedBagCell> cells;

    /**
     * Filled by initPatterns and cleared by resetBoard before each refill, so the lists don't
     * gather duplicates across rounds.
     */
    private ArrayList<Integer> groupA = new ArrayList<>();
    private ArrayList<Integer> groupB = new ArrayList<>();
    private ArrayList<Integer> groupC = new ArrayList<>();
    private ArrayList<Integer> groupD = new ArrayList<>();

    /**
     * One entry per configured step, each a flat list of positions read two at a time as swap
     * pairs; an entry can be null if pickPositions rejected its arguments.
     */
    private List<List<Integer>> stepPositins = new ArrayList<>();
    /**
     * Swap duration for each step, in milliseconds, passed to ObjectAnimator.setDuration; it is
     * parallel to stepPositins.
     */
    private ArrayList<Integer> stepTimes = new ArrayList<>();
    /**
     * Set through setGameOption; resetBoard iterates it, so it must be non-null by then.
     */
    List<LuckFindResponse.DataBean.CardParamsInfosBean> gameOptions;

    /**
     * These codes (16 to 20) don't overlap the step codes (1 to 7), so one handler switch
     * dispatches both kinds.
     */
    private final int msgShakeWin = 16;
    private final int msgShakeAll = 17;
    private final int msgShakeOthers = 18;
    private final int msgNotifyHit = 19;
    private final int msgNotifyMiss = 20;

    /**
     * Step codes are numbered so that step k hands k+1 to swapCells as its follower.
     */
    private final int msgStep1 = 1;
    private final int msgStep2 = 2;
    private final int msgStep3 = 3;
    private final int msgStep4 = 4;
    private final int msgStep5 = 5;
    private final int msgStep6 = 6;
    private final int msgStep7 = 7;
    /**
     * Many reveal callbacks fire while the cards flip; this flag lets only the first one post step
     * 1.
     */
    boolean stepStarted;
    /**
     * Lets only the first finished swap of a step post the next step; it must be true before step
     * 1 runs.
     */
    boolean stepPending;

    public FindRedBagGame(Context context) {
        this(context, null);
    }

    public FindRedBagGame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both flags are set before init so a fresh view starts in the same state resetBoard restores.
     */
    public FindRedBagGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stepStarted = false;
        stepPending = true;
        init();
    }


    /**
     * The 3 dp gap is converted to pixels for this display. Paddings are read once here, so a
     * later setPadding doesn't change paddingMin.
     */
    private void init() {
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paddingMin = minOf(getPaddingLeft(), getPaddingRight(), getPaddingTop(), getPaddingBottom());
        imageBg = R.mipmap.luck_redbag;
        //random winning position
        winIndex = randomIndex(columns * columns);
    }

    /**
     * Needs at least one value, because vals[0] is read first; for example minOf(8, 4, 4, 16)
     * gives 4.
     */
    private int minOf(int... vals) {
        int min = vals[0];
        for (int val : vals) {
            min = val < min ? val : min;
        }
        return min;
    }

    /**
     * The measured sides are compared and the smaller is forced on both, keeping the board square.
     * buildBoard runs inside the first pass because it needs mWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSize = getMeasuredHeight();
        int hSize = getMeasuredWidth();
        mWidth = Math.min(wSize, hSize);
        if (!laidOut) {
            buildBoard();
            laidOut = true;
        }
        setMeasuredDimension(mWidth, mWidth);
    }

    /**
     * The new id is used by buildBoard and resetBoard, so cards already built show it only after
     * the next resetBoard.
     */
    public void setImageBg(Integer imageId) {
        imageBg = imageId;
        invalidate();
    }

    /**
     * columns is read by buildBoard, which runs once, so a change shows only if made before the
     * first measure. winIndex and the group numbers were already computed for six columns.
     */
    public void setClumns(int columnNum) {
        columns = columnNum;
        invalidate();
    }

    public void setCanClickable(Boolean canClick) {
        clickable = canClick;
    }

    /**
     * Requires cells, which exist only after the first measure, and gameOptions. Each call rerolls
     * the step positions but keeps winIndex. It also replaces every cell's click listener, so
     * listeners don't stack.
     */
    public void resetBoard() {
        //clear patterns
        groupA.clear();
        groupB.clear();
        groupC.clear();
        groupD.clear();
        stepStarted = false;
        stepPending = true;
        setCanClickable(false);
        initPatterns();
        for (int i = 0; i < cells.size(); i++) {
            if (i == winIndex) {
                //set position image and clickable
                cells.get(i).getBackView().setImageResource(R.mipmap.luck_redbag_icon);
                final int index = i;
                cells.get(i).getLayout().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clickable is cleared before the flip, so a second tap during the 700 ms
                        // flip or the 1500 ms wait is ignored. The hit notice comes after the flip
                        // has had time to finish.
                        if (clickable) {
                            setCanClickable(false);
                            rotateCellAndShake(cells.get(index), 700);
                            handler.sendEmptyMessageDelayed(msgNotifyHit, 1500);
                        }
                    }
                });
            } else {
                cells.get(i).getFrontView().setImageResource(imageBg);
                final int index = i;
                cells.get(i).getLayout().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same sequence as the winning card, but it reports a miss. The flip
                        // callback also posts msgShakeOthers, because this index is not winIndex.
                        if (clickable) {
                            setCanClickable(false);
                            rotateCellAndShake(cells.get(index), 700);
                            handler.sendEmptyMessageDelayed(msgNotifyMiss, 1500);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the first message is posted here. If resetBoard hasn't filled stepTimes, the handler
     * drops it and nothing happens.
     */
    public void startGame() {
        if (cells.size() <= 0) {
            throw new NullPointerException("布局最小 Column 不能为空");
        }
        if (imageBg == null) {
            throw new NullPointerException("请设置红包图片");
        }
        handler.sendEmptyMessageDelayed(msgShakeWin, 200);

    }

    /**
     * For example, mWidth 600, paddingMin 0, a gap of 6 px and 6 columns give (600 - 0 - 30) / 6 =
     * 95 px per cell.
     */
    private void buildBoard() {

        //calculate cell size
        cellSize = (mWidth - paddingMin * 2 - gap * (columns - 1)) / columns;
        cells = new ArrayList<>();

        //add blocks
        for (int i = 0; i < columns * columns; i++) {
            RelativeLayout layout = new RelativeLayout(getContext());
            final ImageView backView = new ImageView(getContext());
            final ImageView frontView = new ImageView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
            // For 36 cells the layout ids are 1..36, the back ids 100..135 and the front ids
            // 200..235, which don't collide. Rotatable finds the two sides by these ids.
            backView.setId(i + 100);
            frontView.setId(i + 200);
            backView.setLayoutParams(layoutParams);
            frontView.setLayoutParams(layoutParams);
            //set red bag image
            frontView.setImageResource(imageBg);
            // The front view is added first, so the back view is stacked above it in the cell.
            layout.addView(frontView);
            layout.addView(backView);
            backView.setBackgroundColor(Color.parseColor(backColor));
            frontView.setBackgroundColor(Color.parseColor(frontColor));
            RedBagCell redBagCell = new RedBagCell(backView, frontView, layout);
            cells.add(redBagCell);

            RelativeLayout blockLayout = layout;
            // The id is the target of later cells' RIGHT_OF and BELOW rules. The tag is the index
            // read back in the click flip callback.
            blockLayout.setId(i + 1);
            blockLayout.setTag(i);
            LayoutParams params = new LayoutParams(cellSize, cellSize);
            blockLayout.setLayoutParams(params);
            // Taking i = 7 with 6 columns: 8 % 6 != 0 adds a right margin, 7 % 6 = 1 places it
            // right of cell 6, and 8 > 6 places it below cell 1 with a top margin.
            if ((i + 1) % columns != 0) {
                params.rightMargin = gap;
            }
            if (i % columns != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, cells.get(i - 1).getLayout().getId());
            }

            if (i + 1 > columns) {
                params.topMargin = gap;
                params.addRule(RelativeLayout.BELOW, cells.get(i - columns).getLayout().getId());
            }
            addView(blockLayout, params);
        }
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false.
     */
    private boolean containsInt(int i, int[] ints) {
        boolean contains = false;
        for (int aInt : ints) {
            if (aInt == i) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    public void setGameOption(List<LuckFindResponse.DataBean.CardParamsInfosBean> cardParamsInfosBeanList) {
        gameOptions = cardParamsInfosBeanList;
    }

    /**
     * The group numbers assume row-major slots with six columns. For example, groupA is rows 0 to
     * 2 by columns 0 to 2: slots 0-2, 6-8 and 12-14.
     */
    private void initPatterns() {

        //the four 3x3 quarters of the board
        groupA.add(0);
        groupA.add(1);
        groupA.add(2);
        groupA.add(6);
        groupA.add(7);
        groupA.add(8);
        groupA.add(12);
        groupA.add(13);
        groupA.add(14);

        groupB.add(3);
        groupB.add(4);
        groupB.add(5);
        groupB.add(9);
        groupB.add(10);
        groupB.add(11);
        groupB.add(15);
        groupB.add(16);
        groupB.add(17);

        groupC.add(18);
        groupC.add(19);
        groupC.add(20);
        groupC.add(24);
        groupC.add(25);
        groupC.add(26);
        groupC.add(30);
        groupC.add(31);
        groupC.add(32);

        groupD.add(21);
        groupD.add(22);
        groupD.add(23);
        groupD.add(27);
        groupD.add(28);
        groupD.add(29);
        groupD.add(33);
        groupD.add(34);
        groupD.add(35);


        stepPositins.clear();
        stepTimes.clear();
        // gameOptions must be set through setGameOption before resetBoard, because a null list
        // throws here. Each entry becomes one step. For example, minCount 2 and maxCount 5 give 2,
        // 3 or 4 swaps, which is 4, 6 or 8 positions. Passing 35, the last cell, keeps
        // positions in 0..35. Items 2k and 2k+1 form one swap, so the count is always even and the
        // step loop can advance by 2.
        for (LuckFindResponse.DataBean.CardParamsInfosBean cardParamsInfosBean : gameOptions) {
            //swaps for this step
            int timesForStep = randomInRange(cardParamsInfosBean.getMinCount(), cardParamsInfosBean.getMaxCount());
            //two positions per swap
            int numForStep = 2 * timesForStep;
            stepPositins.add(pickPositions(0, columns * columns - 1, numForStep));
            stepTimes.add(cardParamsInfosBean.getCardTimes());
        }
        Log.e("morgan", stepPositins.toString());

        Log.e("morgan", "标记中奖position=" + winIndex);
    }


    //get randomIndex
    private int randomIndex(int max) {
        // Returns a value in [0, max); with max 36 it gives 0..35, and max 0 always gives 0.
        return (int) (Math.random() * max);
    }

    /**
     * A position outside every group makes this false; for example, 40 never shares a group with
     * anything.
     */
    private boolean sameGroup(int m, int n) {
        return groupA.contains(m) && groupA.contains(n) || groupB.contains(m) && groupB.contains(n) ||
                groupC.contains(m) && groupC.contains(n) || groupD.contains(m) && groupD.contains(n);
    }

    /**
     * When min equals max the random term is zero and min comes back, so minCount 3 and maxCount 3
     * give exactly 3 swaps.
     */
    private int randomInRange(int min, int max) {
        //max excluded
        int sum = (int) (Math.random() * (max - min)) + min;
        Log.e("morgan", "============================>" + sum);
        return sum;
    }

    /**
     * Picks n distinct random positions in [min, max], where the two positions of each pair
     * are never in the same group, and makes sure the winning position is among them.
     *
     * @param min lowest position
     * @param max upper bound, included
     * @param n   number of positions
     * @return the positions, or null if n or the range is invalid
     */
    public List<Integer> pickPositions(int min, int max, int n) {
        List<Integer> result = null;
        Log.e("morgan", "n====>" + n + "min====>" + min + "max====>" + max);
        // For example, n = 38 over 0..35 exceeds the 36 available values and returns null.
        // initPatterns stores that null, and the step handlers skip null entries.
        if (n > (max - min + 1) || max < min) {
            return result;
        }
        result = new ArrayList<>(n);
        int index = 0;
        // Draws are in [min, max], and a repeated number is simply drawn again. An odd slot pairs
        // with the slot before it, and the two must lie in different quarters. For example, (0, 7)
        // is rejected because both are in groupA, while (0, 3) is kept.
        while (index < n) {
            // The draw covers both ends of the range, so with 0..35 it yields 0 to 35.
            int num = (int) (Math.random() * (max - min + 1)) + min;
            //no repeat
            if (!result.contains(num)) {
                //every two must be diff
                if (index % 2 == 1 && sameGroup(result.get(index - 1), num)) {
                    Log.e("morgan", index + "====>>" + result.get(index - 1) + "====" + num);
                } else {
                    result.add(num);
                    index++;
                }
            }
        }
        //if not in need insert winIndex
        if (!result.isEmpty() && !result.contains(winIndex)) {
            int i;
            do {
                i = randomIndex(result.size());
            } while ((i ^ 1) < result.size() && sameGroup(winIndex, result.get(i ^ 1)));
            result.remove(i);
            result.add(i, winIndex);
        }
        Log.e("morgan", result.toString());
        return result;
    }

    /**
     * Turns the cell one full Y rotation from 0 over the given duration. Touch is disabled so a
     * drag on the card can't turn it.
     */
    private void rotateCell(RedBagCell cell, int duration) {

        Rotatable rotatable = new Rotatable.Builder(cell.getLayout())
                .sides(cell.getBackView().getId(), cell.getFrontView().getId())
                .direction(Rotatable.ROTATE_Y)
                .rotationCount(1F)
                .listener(new Rotatable.RotationListener() {
                    @Override
                    public void onRotationChanged(float y, float x) {


                    }
                }).build();
        rotatable.setTouchEnable(false);
        rotatable.rotate(Rotatable.ROTATE_Y, 0, duration);
    }

    //flip the clicked card, then flip the others
    private void rotateCellAndShake(final RedBagCell cell, int duration) {

        Rotatable rotatable = new Rotatable.Builder(cell.getLayout())
                .sides(cell.getBackView().getId(), cell.getFrontView().getId())
                .direction(Rotatable.ROTATE_Y)
                .rotationCount(1F)
                .listener(new Rotatable.RotationListener() {
                    @Override
                    public void onRotationChanged(float y, float x) {
                        // The tag is the cell index set in buildBoard. A winning tap posts
                        // nothing, so the other cards stay as they are.
                        int index = (int) cell.getLayout().getTag();
                        Log.e("morgan", "动画结束" + index);
                        if (index != winIndex) {
                            //flip the other cells once this one has turned
                            Message msg = new Message();
                            msg.what = msgShakeOthers;
                            // The tapped index travels in msg.obj so the handler can skip that
                            // card when flipping the rest.
                            msg.obj = cell.getLayout().getTag();
                            handler.sendMessageDelayed(msg, 100);
                        }
                    }
                }).build();
        rotatable.setTouchEnable(false);
        rotatable.rotate(Rotatable.ROTATE_Y, 0, duration);
    }

    //flip card to hide its face, then start the swap steps
    private void revealCell(RedBagCell cell, int duration) {
        // set to back
        com.nineoldandroids.view.ViewHelper.setRotationY(cell.getBackView(), 180);
        com.nineoldandroids.view.ViewHelper.setRotationY(cell.getFrontView(), 180);

        Rotatable rotatable = new Rotatable.Builder(cell.getLayout())
                .sides(cell.getBackView().getId(), cell.getFrontView().getId())
                .listener(new Rotatable.RotationListener() {
                    @Override
                    public void onRotationChanged(float y, float x) {
                        Log.e("morgan", y + "=================>>" + x);
                        // All cards share this flag, so the first callback from any card starts
                        // step 1, 500 ms later, and the rest post nothing.
                        if (!stepStarted) {
                            stepStarted = true;
                            handler.sendEmptyMessageDelayed(msgStep1, 500);
                        }

                    }
                })
                .direction(Rotatable.ROTATE_Y)
                .rotationCount(1F)
                .build();
        rotatable.setTouchEnable(false);
        rotatable.rotate(Rotatable.ROTATE_Y, -180, duration);
    }

    //shake the view horizontally
    private void shakeView(final View view, float offset, long duration) {

        // A null view does nothing, so msgShakeAll is never posted and the chain stops.
        if (view == null) {
            return;
        }
        // With offset 15 the keyframes alternate 15 px left and right of the current translation
        // and end where they began, so the card doesn't drift.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0.0f, view.getTranslationX()),
                        Keyframe.ofFloat(0.1f, view.getTranslationX() - offset),
                        Keyframe.ofFloat(0.2f, view.getTranslationX() + offset),
                        Keyframe.ofFloat(0.3f, view.getTranslationX() - offset),
                        Keyframe.ofFloat(0.4f, view.getTranslationX() + offset),
                        Keyframe.ofFloat(0.5f, view.getTranslationX() - offset),
                        Keyframe.ofFloat(0.6f, view.getTranslationX() + offset),
                        Keyframe.ofFloat(0.7f, view.getTranslationX() - offset),
                        Keyframe.ofFloat(0.8f, view.getTranslationX() + offset),
                        Keyframe.ofFloat(0.9f, view.getTranslationX() - offset),
                        Keyframe.ofFloat(1.0f, view.getTranslationX()))
        );

        objectAnimator.setDuration(duration);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Links the shake to the flip stage: 500 ms after the shake ends, every card is
                // flipped.
                handler.sendEmptyMessageDelayed(msgShakeAll, 500);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    /**
     * getX and getY include the current translation, so a card moved in an earlier step swaps from
     * where it now sits. For example, with from at x 0 and to at x 101, from gains +101 and to
     * gains -101 on top of their existing translations.
     */
    public void swapCells(int from, int to, int duration, int nextStep) {
        Log.e("morgan", "changeStart==============================");
        // from and to index the cells list, so they name cards and not grid slots.
        final View fromCell = cells.get(from).getLayout();
        View toCell = cells.get(to).getLayout();
        if (fromCell == null || toCell == null) {
            return;
        }
        int[] fromPostion = new int[2];
        int[] toPostion = new int[2];
        fromPostion[0] = (int) fromCell.getX();
        fromPostion[1] = (int) fromCell.getY();
        toPostion[0] = (int) toCell.getX();
        toPostion[1] = (int) toCell.getY();

        Log.e("morgan", from + "====" + fromPostion[0] + "," + fromPostion[1] + "------>||||" + to + "====" + toPostion[0] + "," + toPostion[1]);
        //animator of fromView
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0.0f, fromCell.getTranslationX()),
                Keyframe.ofFloat(1F, fromCell.getTranslationX() + toPostion[0] - fromPostion[0]));

        PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0.0f, fromCell.getTranslationY()),
                Keyframe.ofFloat(1.0f, fromCell.getTranslationY() + toPostion[1] - fromPostion[1]));

        final ObjectAnimator fromObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(fromCell, translationY, translationX);
        fromObjectAnimator.setDuration(duration);
        fromObjectAnimator.start();
        fromObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //animator of toView
        PropertyValuesHolder reTranslationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0.0f, toCell.getTranslationX()),
                Keyframe.ofFloat(1F, toCell.getTranslationX() + fromPostion[0] - toPostion[0]));

        PropertyValuesHolder reTranslationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0.0f, toCell.getTranslationY()),
                Keyframe.ofFloat(1.0f, toCell.getTranslationY() + fromPostion[1] - toPostion[1]));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(toCell, reTranslationY, reTranslationX);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //only the first finished swap of a step triggers the next step
                if (stepPending) {
                    Log.e("morgan", "end==============================");
                    handler.sendEmptyMessageDelayed(nextStep, 100);
                    stepPending = false;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Called on the handler's thread when a tap's result is reported; a null listener just
     * silences the reports.
     */
    public void setOnGameListener(GameListener listener) {
        this.gameListener = listener;
    }

    @Override
    public void onClick(View view) {

    }

    public interface GameListener {
        void onRedBagHit();

        void onRedBagMiss();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // No steps means resetBoard hasn't run. Every message is then dropped, including tap
            // results.
            if (stepTimes == null || stepTimes.isEmpty()) {
                return;
            }
            switch (msg.what) {
                case msgShakeWin:
                    // The winning card shakes 15 px for 500 ms; shakeView's end callback continues
                    // the chain.
                    shakeView(cells.get(winIndex).getLayout(), 15, 500);
                    break;
                case msgShakeAll:
                    for (RedBagCell cell : cells) {
                        // Each card flips over 700 ms; revealCell's shared flag makes only one of
                        // these start the steps.
                        revealCell(cell, 700);
                    }
                    break;
                case msgShakeOthers:
                    for (int i = 0; i < cells.size(); i++) {
                        // msg.obj holds the tapped index as an Integer and is unboxed for the
                        // compare, so every card except that one flips.
                        if ((int) msg.obj != i) {
                            rotateCell(cells.get(i), 700);
                        }
                    }
                    break;
                case msgNotifyHit:
                    if (gameListener != null) {
                        // Posted 1500 ms after a winning tap.
                        gameListener.onRedBagHit();
                    }
                    break;
                case msgNotifyMiss:
                    if (gameListener != null) {
                        // Posted 1500 ms after a losing tap.
                        gameListener.onRedBagMiss();
                    }

                    break;
                // Step k plays entry k−1 of stepPositins and names step k+1 as its follower.
                // Clicks are enabled when the list size equals k, so the board becomes clickable
                // as the last configured step starts and the player can tap while its swaps still
                // run. Step 1 relies on stepPending already being true from the constructor or
                // resetBoard. Only six steps are chained. Entries past the sixth are never played,
                // so step 6 enables clicks for any longer list, and msgStep7 ends the chain.
                case msgStep1:
                    Log.e("morgan", "+++++++++++++++++++++++++++++ANIMATOR_STEP_1++++++++++++++++++++++++++");
                    if (stepPositins.size() == 1) {
                        setCanClickable(true);
                    }
                    // Each entry holds an even count, so i + 1 always exists as the partner of i.
                    if (stepPositins.size() >= 1 && stepPositins.get(0) != null && stepPositins.get(0)
                            .size() > 0) {
                        for (int i = 0; i < stepPositins.get(0)
                                .size(); i += 2) {
                            //change cells
                            swapCells(stepPositins.get(0)
                                            .get(i),
                                    stepPositins.get(0)
                                            .get(i + 1),
                                    stepTimes.get(0), msgStep2);
                        }
                    }
                    break;
                case msgStep2:
                    Log.e("morgan", "+++++++++++++++++++++++++++ANIMATOR_STEP_2++++++++++++++++++++++++++++");
                    if (stepPositins.size() == 2) {
                        setCanClickable(true);
                    }
                    if (stepPositins.size() >= 2 && stepPositins.get(1) != null && stepPositins.get(1)
                            .size() > 0) {
                        // Setting the flag again before the swaps start lets their first end post
                        // step 3.
                        stepPending = true;
                        for (int i = 0; i < stepPositins.get(1)
                                .size(); i += 2) {
                            //change cells
                            swapCells(stepPositins.get(1)
                                            .get(i),
                                    stepPositins.get(1)
                                            .get(i + 1),
                                    stepTimes.get(1), msgStep3);
                        }
                    }
                    break;
                case msgStep3:
                    Log.e("morgan", "++++++++++++++++++++++++++++ANIMATOR_STEP_3+++++++++++++++++++++++++++");
                    if (stepPositins.size() == 3) {
                        setCanClickable(true);
                    }
                    // Here the flag is set before the size check, unlike in the other steps.
                    stepPending = true;
                    if (stepPositins.size() >= 3 && stepPositins.get(2) != null && stepPositins.get(2)
                            .size() > 0) {
                        for (int i = 0; i < stepPositins.get(2)
                                .size(); i += 2) {
                            //change cells
                            swapCells(stepPositins.get(2)
                                            .get(i),
                                    stepPositins.get(2)
                                            .get(i + 1),
                                    stepTimes.get(2), msgStep4);
                        }
                    }
                    break;
                case msgStep4:
                    Log.e("morgan", "++++++++++++++++++++++++++ANIMATOR_STEP_4+++++++++++++++++++++++++++++");
                    if (stepPositins.size() == 4) {
                        setCanClickable(true);
                    }
                    if (stepPositins.size() >= 4 && stepPositins.get(3) != null && stepPositins.get(3)
                            .size() > 0) {
                        stepPending = true;
                        for (int i = 0; i < stepPositins.get(3)
                                .size(); i += 2) {
                            //change cells
                            swapCells(stepPositins.get(3)
                                            .get(i),
                                    stepPositins.get(3)
                                            .get(i + 1),
                                    stepTimes.get(3), msgStep5);
                        }
                    }
                    break;
                case msgStep5:
                    Log.e("morgan", "++++++++++++++++++++++++++ANIMATOR_STEP_5+++++++++++++++++++++++++++++");
                    if (stepPositins.size() == 5) {
                        setCanClickable(true);
                    }
                    if (stepPositins.size() >= 5 && stepPositins.get(4) != null && stepPositins.get(4)
                            .size() > 0) {
                        stepPending = true;
                        for (int i = 0; i < stepPositins.get(4)
                                .size(); i += 2) {
                            //change cells
                            swapCells(stepPositins.get(4)
                                            .get(i),
                                    stepPositins.get(4)
                                            .get(i + 1),
                                    stepTimes.get(4), msgStep6);
                        }
                    }
                    break;
                case msgStep6:
                    Log.e("morgan", "++++++++++++++++++++++++++ANIMATOR_STEP_6+++++++++++++++++++++++++++++");
                    if (stepPositins.size() >= 6) {
                        setCanClickable(true);
                    }
                    if (stepPositins.size() >= 6 && stepPositins.get(5) != null && stepPositins.get(5)
                            .size() > 0) {
                        stepPending = true;
                        for (int i = 0; i < stepPositins.get(5)
                                .size(); i += 2) {
                            //change cells
                            swapCells(stepPositins.get(5)
                                            .get(i),
                                    stepPositins.get(5)
                                            .get(i + 1),
                                    stepTimes.get(5), msgStep7);
                        }
                    }
                    break;
                case msgStep7:
                    Log.e("morgan", "++++++++++++++++++++++++++ANIMATOR_STEP_7+++++++++++++++++++++++++++++");
                    // Nothing more is posted, so the message chain ends here; the game then waits
                    // for a tap.
                    break;
            }
        }
    };


}
