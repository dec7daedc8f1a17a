/*
 * Shows six widget tiles and, when one is tapped, records it in the database through addWidget.
 * Each tile has its own listener that passes a fixed name and an index from 1 to 6. On success,
 * static AppConstants fields hold the added index and the picker closes. On failure an alert says
 * the widget cannot be added, and the picker stays open.
 */
package com.alvaria.imetro.theme.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.database.DatabaseManager;

public class AllWidgetList extends Activity{

    LinearLayout headerLayout;
    Context context;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_widget_layout);
        context = this;
        activity = this;
        headerLayout = findViewById(R.id.allWidgetLinLay);
        // Header height is a sixth of MainActivity.screenWidth, e.g. 120 px for a 720 px wide
        // screen.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth /6));
        headerLayout.setBackgroundColor(Color.parseColor("#0050EF"));


        ImageView backImageView=findViewById(R.id.backImgWidget);
        backImageView.setOnClickListener(new AllWidgetBackListener(AllWidgetList.this));


        // Tiles map in order to Favourite Contact 1, Recently Used App 2, Digital Clock 3, Analog
        // Clock 4, Notes 5 and Calender 6.
        LinearLayout widgetOne=findViewById(R.id.widget1);
        widgetOne.setOnClickListener(new FavouriteContactListener(AllWidgetList.this));

        LinearLayout widgetTwo=findViewById(R.id.widget2);
        widgetTwo.setOnClickListener(new RecentAppListener(AllWidgetList.this));

        LinearLayout widgetThree=findViewById(R.id.widget3);
        widgetThree.setOnClickListener(new DigitalClockListener(AllWidgetList.this));


        LinearLayout widgetFour=findViewById(R.id.widget4);
        widgetFour.setOnClickListener(new AnalogClockListener(AllWidgetList.this));


        LinearLayout widgetFive=findViewById(R.id.widget5);
        widgetFive.setOnClickListener(new NotesWidgetListener(AllWidgetList.this));


        LinearLayout widgetSix=findViewById(R.id.widget6);
        widgetSix.setOnClickListener(new CalendarWidgetListener(AllWidgetList.this));

        LauncherUtils.setTransparentNavBar(activity);

    }

    /**
     * Saves the widget by name with its index as a string, e.g. "4" for the analog clock, and
     * branches on the boolean DatabaseManager.addWidget returns.
     */
    void addWidget(String widgetName,int widgetIndex){
        DatabaseManager mydb = new DatabaseManager(this);
        mydb.open();
        boolean saveWidget = mydb.addWidget(widgetName,widgetIndex+"");
        mydb.close();
        if (saveWidget){
            // These static fields outlive this activity, so other code can read after it finishes
            // that, for example, index 4 was added.
            AppConstants.widgetAdded = true;
            AppConstants.addedWidgetIndex=widgetIndex;
            finish();
        }else
        {
            // The OK handler, WidgetErrorOkListener, does nothing more, so the user is back on the
            // list to pick again.
            new AlertDialog.Builder(AllWidgetList.this)
                    .setTitle(getResources().getString(R.string.informationWidget))
                    .setMessage(getResources().getString(R.string.canNotAddWidget))
                    .setPositiveButton(getResources().getString(R.string.ok), new WidgetErrorOkListener(AllWidgetList.this)).setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
}
