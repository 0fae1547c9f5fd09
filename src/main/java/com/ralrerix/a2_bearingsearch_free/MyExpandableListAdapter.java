/*
 * Presents an array of bearings as an expandable list in which each group has exactly one child,
 * and that child shows the same bearing in detail. Group rows show one designation, chosen by the
 * current Settings designation. Records flagged isFromPrivateDB get a delete icon that is visible
 * while the group is expanded. Tapping the icon opens a confirmation dialog; confirming deletes
 * the row from the "bearings" table and reports the bearing through onBearingDeleted. The array
 * held here is left unchanged, so refreshing the list is up to that callback.
 */
package com.ralrerix.a2_bearingsearch_free;

import android.content.Context;
import android.support.v4.util.Consumer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrerix.a2_bearingsearch_free.Data.DbUtils;
import com.ralrerix.a2_bearingsearch_free.Settings.Settings;

public class MyExpandableListAdapter extends BaseExpandableListAdapter
{
    private Context mContext;
    /**
     * Group index equals array index; the array is kept exactly as it was passed in.
     */
    private BearingProperties[] gears;
    private DbUtils dbUtils;
    private Consumer<BearingProperties> onBearingDeleted;

    public MyExpandableListAdapter(Context context, BearingProperties[] gears, Consumer<BearingProperties> onBearingDeleted)
    {
        this.mContext = context;
        this.gears = gears;
        this.onBearingDeleted = onBearingDeleted;
        dbUtils = new DbUtils(context);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions; with one child per group the child id is always 0.
        return childPosition;
    }
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Each bearing expands into a single detail row.
        return 1;
    }
    @Override
    public Object getGroup(int groupPosition)
    {
        return gears[groupPosition];
    }
    @Override
    public int getGroupCount()
    {
        return gears.length;
    }
    @Override
    public boolean hasStableIds()
    {
        return true;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Child and group resolve to the same bearing object.
        return gears[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent)
    {
        // Inflates only when no recycled row is supplied; otherwise the old row is reused, so its
        // state must be reset below.
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }
        // For all items
        ImageView imageView_left = convertView.findViewById(R.id.imageView_left);
        // Hidden first on every call so a reused row never keeps the visible icon of a previously
        // bound row.
        imageView_left.setVisibility(View.INVISIBLE);

        // For added items

        if(gears[groupPosition].isFromPrivateDB)
        {
            imageView_left.setImageResource(R.drawable.icon_delete_white);

            imageView_left.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialog is shown before setInfo because showing runs its onCreate, which
                    // finds the views that setInfo fills.
                    MyDialogFragment dialogFragment = new MyDialogFragment(mContext);
                    dialogFragment.show();
                    dialogFragment.setInfo(mContext.getString(R.string.wantToDeleteBearing),mContext.getString(R.string.delete),gears[groupPosition], new Consumer<BearingProperties>()
                    {
                        @Override
                        public void accept(BearingProperties gear)
                        {
                            // Deletes the bearing that the dialog passes back, then notifies the
                            // owner so it can react to the removal.
                            DbUtils dbUtils = new DbUtils(mContext);
                            dbUtils.delete("bearings",gear);

                            onBearingDeleted.accept(gear);
                        }
                    });

                }
            });
            // The icon becomes visible only while this group is expanded; a collapsed private row
            // keeps it hidden.
            if(isExpanded)
            {
                imageView_left.setVisibility(View.VISIBLE);
            }
            else
            {
                if(gears[groupPosition].isFromPrivateDB)
                {
                    imageView_left.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Mainly shown type
        TextView text_mainType = convertView.findViewById(R.id.text_mainType);
        // The id of the current designation decides which of the two designations leads the row.
        int currentDesignation = Settings.currentDesignation.id;

        if (currentDesignation == Settings.Designation.IN.id)
        {
            // With IN selected, type1 is shown. If the empty-designation option is on and type1 is
            // null, the text "null" or blank, type2 is shown in brackets instead, so type1 "" with
            // type2 "X" gives "[ X ]".
            if(Settings.isChangeEmptyDesignation && (gears[groupPosition].type1 == null || gears[groupPosition].type1.equals("null") || gears[groupPosition].type1.trim().equals("")))
            {
                text_mainType.setText("[ " + gears[groupPosition].type2 + " ]");
            }
            else
            {
                text_mainType.setText(gears[groupPosition].type1);
            }
        }
        else
        {
            // Mirrors the branch above with type2 and type1 swapped.
            if(Settings.isChangeEmptyDesignation && (gears[groupPosition].type2 == null || gears[groupPosition].type2.equals("null") || gears[groupPosition].type2.trim().equals("")))
            {
                text_mainType.setText("[ " + gears[groupPosition].type1 + " ]");
            }
            else
            {
                text_mainType.setText(gears[groupPosition].type2);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition,int childPosition, boolean isLastChild, View convertView,ViewGroup parent)
    {
        // Child rows always describe the group's bearing, whatever childPosition is.
        final BearingProperties gear = gears[groupPosition];

        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_child, null);
        }

        TextView textView_type1 = convertView.findViewById(R.id.textView_type1);
        TextView textView_type2 = convertView.findViewById(R.id.textView_type2);
        // String.valueOf turns a null field into the text "null", which the checks below treat as
        // empty and show as a dash.
        String str_type1 = String.valueOf(gear.type1);
        String str_type2 = String.valueOf(gear.type2);


        if(str_type1 == null || str_type1.trim().equals("") || str_type1.equals("null"))
        {
            textView_type1.setText("-");
        }
        else
        {
            textView_type1.setText(String.valueOf(gear.type1));
        }

        if(str_type2 == null || str_type2.trim().equals("") || str_type2.equals("null"))
        {
            textView_type2.setText("-");
        }
        else
        {
            textView_type2.setText(String.valueOf(gear.type2));
        }

        TextView text_left = convertView.findViewById(R.id.text_left);
        // The three numeric fields fill the row left to right: inner diameter, outside diameter,
        // thickness.
        text_left.setText(String.valueOf(gear.innerDiameter));

        TextView text_center = convertView.findViewById(R.id.text_center);
        text_center.setText(String.valueOf(gear.outsideDiameter));

        TextView text_right = convertView.findViewById(R.id.text_right);
        text_right.setText(String.valueOf(gear.thickness));

        TextView text_model = convertView.findViewById(R.id.text_model);
        String[] arrayTypeBearings = mContext.getResources().getStringArray(R.array.typeBearings_stringArray);
        String[] keyChars = mContext.getResources().getStringArray(R.array.keyChars_stringArray);

        // Model name found by index in the paired resource arrays; when nothing matches, the
        // text stays empty rather than keeping a recycled view's old name.
        text_model.setText("");
        for(int i = 0; i < keyChars.length; i++)
        {
            if(gear.model.equals(keyChars[i]))
            {
                text_model.setText(arrayTypeBearings[i]);
            }
        }

        return convertView;
    }

    /**
     * Picks one of four views by number, 1 to 4, and sets its text; any other number returns
     * without touching any view.
     */
    private void writeType(int typeNumber,String str, TextView typeName1, TextView typeName2, TextView typeName3, TextView typeName4)
    {
        TextView typeName = null;
        switch (typeNumber)
        {
            case 1:
                typeName = typeName1;
                break;
            case 2:
                typeName = typeName2;
                break;
            case 3:
                typeName = typeName3;
                break;
            case 4:
                typeName = typeName4;
                break;
            default: return;
        }
        typeName.setText(str);
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1)
    {
        // Detail rows accept selection.
        return true;
    }
}
