/*
 * Start screen where the player picks a target tile and a board size before launching
 * MainActivity; the ranking screen also opens from here. Each choice updates a field and restyles
 * its option group: changeSelectedCount recolours the four target labels, and changeSelectedNumber
 * dims all but one of nine board icons. When the start button is clicked, the chosen board
 * dimensions and target go to MainActivity as intent extras. A MoPubView banner is handed to
 * MopubManager on create and destroyed with the activity.
 */
package com.nortetor.twozerogame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubView;
import com.nortetor.twozerogame.base.R;
import com.nortetor.twozerogame.utils.MopubManager;
import com.nortetor.twozerogame.utils.gp_check.GpCheck;

public class StartActivity extends AppCompatActivity {

    /**
     * Index of the highlighted target label (1 = 2048 … 4 = endless); it is only used for the
     * first highlight in onCreate, and later clicks pass the index directly.
     */
    int selectedCount = 1;
    /**
     * The defaults must agree with the initial highlights: 2048 matches selectedCount 1, and 4 by
     * 4 matches selectedNumber 1, the 4×4 option.
     */
    int startingMaxValue = 2048;
    int  selectedNumber=1;
    /**
     * Board dimensions sent as the extras number and numberY; for the non-square choices number
     * takes the first figure of the option id, e.g. line_3_5 gives 3 and 5.
     */
    int number = 4;
    int numberY = 4;
    TextView tv2048;
    TextView tv4096;
    TextView tv8192;
    TextView tvEndless;

    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    ImageView img6;
    ImageView img7;
    ImageView img8;
    ImageView img9;
    MoPubView moPubView;
    @Override
    public void onAttachedToWindow() {
        System.out.println("Page01 -->onAttachedToWindow");
        super.onAttachedToWindow();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(getApplicationContext(), "YOUR_FLURRY_API_KEY");
        GpCheck.check(this);
        tv2048 = findViewById(R.id.tv_2048);
        tv4096 = findViewById(R.id.tv_4096);
        tv8192 = findViewById(R.id.tv_8192);
        tvEndless = findViewById(R.id.tv_endless);
        // Runs after the four target labels are found; changeSelectedNumber below likewise needs
        // all nine icons found first, or it would hit a null reference.
        changeSelectedCount(selectedCount);
        img1 = findViewById(R.id.img_1);
        img2 = findViewById(R.id.img_2);
        img3 = findViewById(R.id.img_3);
        img4 = findViewById(R.id.img_4);
        img5 = findViewById(R.id.img_5);
        img6 = findViewById(R.id.img_6);
        img7 = findViewById(R.id.img_7);
        img8 = findViewById(R.id.img_8);
        img9 = findViewById(R.id.img_9);
        changeSelectedNumber(selectedNumber);
        moPubView = findViewById(R.id.mopub);
        MopubManager.getInstance(this).setMoPubView(moPubView);
    }

    /**
     * Fades all nine icons to 40% opacity, then restores full opacity on the one matching selected
     * (1–9); any other value leaves every icon faded.
     */
    private void changeSelectedNumber(int selected) {
        img1.setAlpha(0.4F);
        img2.setAlpha(0.4F);
        img3.setAlpha(0.4F);
        img4.setAlpha(0.4F);
        img5.setAlpha(0.4F);
        img6.setAlpha(0.4F);
        img7.setAlpha(0.4F);
        img8.setAlpha(0.4F);
        img9.setAlpha(0.4F);
        if (selected==1){
            img1.setAlpha(1F);
        }else if (selected==2){
            img2.setAlpha(1F);
        }else if (selected==3){
            img3.setAlpha(1F);
        }else if (selected==4){
            img4.setAlpha(1F);
        }else if (selected==5){
            img5.setAlpha(1F);
        }else if (selected==6){
            img6.setAlpha(1F);
        }else if (selected==7){
            img7.setAlpha(1F);
        }else if (selected==8){
            img8.setAlpha(1F);
        }else if (selected==9){
            img9.setAlpha(1F);
        }

    }

    /**
     * Resets all four labels to the unselected colour and background, then styles the one matching
     * count (1 = 2048, 2 = 4096, 3 = 8192, 4 = endless); any other value leaves none selected.
     */
    private void changeSelectedCount(int count) {
        tv2048.setTextColor(getResources().getColor(R.color.home_number_tv_color));
        tv2048.setBackground(getResources().getDrawable(R.drawable.count_no_selected_bg));
        tv4096.setTextColor(getResources().getColor(R.color.home_number_tv_color));
        tv4096.setBackground(getResources().getDrawable(R.drawable.count_no_selected_bg));
        tv8192.setTextColor(getResources().getColor(R.color.home_number_tv_color));
        tv8192.setBackground(getResources().getDrawable(R.drawable.count_no_selected_bg));
        tvEndless.setTextColor(getResources().getColor(R.color.home_number_tv_color));
        tvEndless.setBackground(getResources().getDrawable(R.drawable.count_no_selected_bg));
        if (count == 1) {
            tv2048.setTextColor(getResources().getColor(R.color.text_header));
            tv2048.setBackground(getResources().getDrawable(R.drawable.count_selected_bg));
        } else if (count == 2) {
            tv4096.setTextColor(getResources().getColor(R.color.text_header));
            tv4096.setBackground(getResources().getDrawable(R.drawable.count_selected_bg));
        } else if (count == 3) {
            tv8192.setTextColor(getResources().getColor(R.color.text_header));
            tv8192.setBackground(getResources().getDrawable(R.drawable.count_selected_bg));
        } else if (count == 4) {
            tvEndless.setTextColor(getResources().getColor(R.color.text_header));
            tvEndless.setBackground(getResources().getDrawable(R.drawable.count_selected_bg));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // moPubView stays null if the layout has no view with id mopub, hence the check before
        // destroy releases the banner.
        if (moPubView != null) {
            moPubView.destroy();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.bt_start) {
            // The three extras are read back by these exact key strings, so renaming a key here
            // means changing every reader of it too.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("number", number);
            intent.putExtra("numberY",numberY);
            intent.putExtra("startingMaxValue", startingMaxValue);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_2048) {
            startingMaxValue = 2048;
            changeSelectedCount(1);
        } else if (view.getId() == R.id.tv_4096) {
            startingMaxValue = 4096;
            changeSelectedCount(2);

        } else if (view.getId() == R.id.tv_8192) {
            startingMaxValue = 8192;
            changeSelectedCount(3);
        } else if (view.getId() == R.id.tv_endless) {
            // Endless mode sets the target to 2^21 = 2097152, far above the other three targets.
            startingMaxValue = (int) Math.pow(2, 21);
            Log.e("TAG", "onClick: "+startingMaxValue );
            changeSelectedCount(4);
        }else if (view.getId()==R.id.line_4_4){
            number=4;
            numberY=4;
            changeSelectedNumber(1);
        }else if (view.getId()==R.id.line_5_5){

            number=5;
            numberY=5;
            changeSelectedNumber(2);
        }else if (view.getId()==R.id.line_6_6){
            number=6;
            numberY=6;
            changeSelectedNumber(3);

        }else if (view.getId()==R.id.line_8_8){
            number=8;
            numberY=8;
            changeSelectedNumber(4);

        }else if (view.getId()==R.id.line_10_10){

            number=10;
            numberY=10;
            changeSelectedNumber(5);

        }else if (view.getId()==R.id.line_3_5){
            number=3;numberY=5;
            changeSelectedNumber(6);

        }else if (view.getId()==R.id.line_4_6){

            number=4;
            numberY=6;
            changeSelectedNumber(7);

        }else if (view.getId()==R.id.line_5_8){
            number=5;
            numberY=8;
            changeSelectedNumber(8);

        }else if (view.getId()==R.id.line_6_9){

            number=6;numberY=9;
            changeSelectedNumber(9);

        }else if (view.getId()==R.id.img_ranking_list){
            startActivity(new Intent(this,RankingListActivity.class));

        }

    }

}
