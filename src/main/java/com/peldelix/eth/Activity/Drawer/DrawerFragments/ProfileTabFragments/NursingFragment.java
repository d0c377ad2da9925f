/*
 * Shows the nursing section of the profile: blood group, weight and height read from static fields
 * of ProfileFragment at view creation, so later changes there appear only when the view is
 * rebuilt. onCreateView copies each value into both an EditText and a TextView, then sets donor
 * and recipient text by matching the blood group against fixed strings in either the "A+" or the
 * "A+ve" form, and last computes a BMI from weight in kilograms and height in centimetres. The
 * other lifecycle methods only call through to Fragment.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileFragment;
import com.peldelix.eth.R;

public class NursingFragment extends Fragment {
    /**
     * Editable copies of the three values; nothing in this class reads back what the user types.
     */
    private EditText et_blood_group_nursing, et_weight_nursing, et_height_nursing;
    /**
     * Read-only labels for the same values plus the two compatibility lines and the BMI.
     */
    private TextView tv_blood_group_nursing, tv_you_can_give_to_blood_group_nursing, tv_you_can_receive_from_blood_group_nursing,tv_weight_nursing,tv_height_nursing,tv_bmi_nursing;

    /**
     * The framework re-creates fragments through this no-argument constructor, so all data comes
     * from ProfileFragment rather than constructor arguments.
     */
    public NursingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_nursing, container, false);

        et_blood_group_nursing=(EditText)rootView.findViewById(R.id.et_blood_group_nursing);
        et_weight_nursing=(EditText)rootView.findViewById(R.id.et_weight_nursing);
        et_height_nursing=(EditText)rootView.findViewById(R.id.et_height_nursing);

        tv_blood_group_nursing=(TextView)rootView.findViewById(R.id.tv_blood_group_nursing);
        tv_you_can_give_to_blood_group_nursing=(TextView)rootView.findViewById(R.id.tv_you_can_give_to_blood_group_nursing);
        tv_you_can_receive_from_blood_group_nursing=(TextView)rootView.findViewById(R.id.tv_you_can_receive_from_blood_group_nursing);
        tv_weight_nursing=(TextView)rootView.findViewById(R.id.tv_weight_nursing);
        tv_height_nursing=(TextView)rootView.findViewById(R.id.tv_height_nursing);
        tv_bmi_nursing=(TextView)rootView.findViewById(R.id.tv_bmi_nursing);

        et_blood_group_nursing.setText(ProfileFragment.s_bloodgroup);
        tv_blood_group_nursing.setText(ProfileFragment.s_bloodgroup);
        // TextUtils.equals accepts null, so a missing blood group matches no branch and both
        // compatibility views keep whatever the layout set. Matching is exact and case-sensitive:
        // "a+" or "A +" match nothing.
        if (TextUtils.equals(ProfileFragment.s_bloodgroup,"A+")){
            tv_you_can_give_to_blood_group_nursing.setText("A+, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("A+, A-, O+, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"A-")){
            tv_you_can_give_to_blood_group_nursing.setText("A-, A+, AB-, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("A-, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"B+")){
            tv_you_can_give_to_blood_group_nursing.setText("B+, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("B+, B-, O+, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"B-")){
            tv_you_can_give_to_blood_group_nursing.setText("B-, B+, AB-, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("B-, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"O+")){
            tv_you_can_give_to_blood_group_nursing.setText("O+, A+, B+, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("O+, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"O-")){
            tv_you_can_give_to_blood_group_nursing.setText("All blood types");
            tv_you_can_receive_from_blood_group_nursing.setText("O- only");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"AB+")){
            tv_you_can_give_to_blood_group_nursing.setText("AB+ Only");
            tv_you_can_receive_from_blood_group_nursing.setText("All blood types");
        }
        else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"AB-")){
            tv_you_can_give_to_blood_group_nursing.setText("AB-, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("AB-, A-, B-, O-");
        }

        // Second chain for the "+ve"/"-ve" spelling, giving the same answers as the first; it is a
        // separate if, but no value can equal strings from both chains, so at most one chain
        // writes the views.
        if (TextUtils.equals(ProfileFragment.s_bloodgroup,"A+ve")){
            tv_you_can_give_to_blood_group_nursing.setText("A+, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("A+, A-, O+, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"A-ve")){
            tv_you_can_give_to_blood_group_nursing.setText("A-, A+, AB-, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("A-, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"B+ve")){
            tv_you_can_give_to_blood_group_nursing.setText("B+, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("B+, B-, O+, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"B-ve")){
            tv_you_can_give_to_blood_group_nursing.setText("B-, B+, AB-, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("B-, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"O+ve")){
            tv_you_can_give_to_blood_group_nursing.setText("O+, A+, B+, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("O+, O-");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"O-ve")){
            tv_you_can_give_to_blood_group_nursing.setText("All blood types");
            tv_you_can_receive_from_blood_group_nursing.setText("O- only");
        }else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"AB+ve")){
            tv_you_can_give_to_blood_group_nursing.setText("AB+ Only");
            tv_you_can_receive_from_blood_group_nursing.setText("All blood types");
        }
        else if (TextUtils.equals(ProfileFragment.s_bloodgroup,"AB-ve")){
            tv_you_can_give_to_blood_group_nursing.setText("AB-, AB+");
            tv_you_can_receive_from_blood_group_nursing.setText("AB-, A-, B-, O-");
        }

        et_weight_nursing.setText(ProfileFragment.s_weight);
        tv_weight_nursing.setText(ProfileFragment.s_weight);

        et_height_nursing.setText(ProfileFragment.s_height);
        tv_height_nursing.setText(ProfileFragment.s_height);

        // BMI = weight (kg) / height (m)^2, height is given in cm. An empty or unset (null) value
        // counts as NaN, so the BMI is cleared below.
        double weight=TextUtils.isEmpty(ProfileFragment.s_weight) ? Double.NaN : Double.parseDouble(ProfileFragment.s_weight);
        // Dividing by 100 turns centimetres into metres, e.g. "160" becomes 1.6; a non-numeric
        // weight or height makes parseDouble throw NumberFormatException out of onCreateView.
        double height=(TextUtils.isEmpty(ProfileFragment.s_height) ? Double.NaN : Double.parseDouble(ProfileFragment.s_height))/100;

        // Worked example: weight 50 and height 1.6 give 50 / 2.56 = 19.53125. A height of "0"
        // divides by zero, which for doubles yields Infinity rather than an exception, and 0/0
        // yields NaN.
        double bmi=weight/(height*height);
        // Rounds to two places, so 19.53125 shows as "19.53"; the decimal separator follows the
        // default locale, a NaN result formats as the text "NaN" and an infinite one as
        // "Infinity".
        tv_bmi_nursing.setText(String.format( "%.2f", bmi));
        // Only the exact text "NaN" is cleared, which covers a missing weight or height and 0/0;
        // an Infinity result is left as formatted.
        if (TextUtils.equals(tv_bmi_nursing.getText().toString(),"NaN")){
            tv_bmi_nursing.setText("");
        }



        return rootView;
    }

    /**
     * Calls through only; nothing is taken from the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
