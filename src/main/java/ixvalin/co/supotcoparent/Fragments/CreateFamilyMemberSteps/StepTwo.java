/*
 * Lets the user choose a member type and whether that member receives help alerts, then merges
 * those choices with the names from step 0 into the stepper data. The type radio group's listener
 * keeps the help group in step: choosing the child button hides the help row and checks No, and
 * any other choice shows the row and checks Yes. In onNext, two switch helpers map the checked
 * button ids to a string and a boolean. Each helper falls back to the parent/true case when no
 * known button is checked. Because nextIf always allows advancing, these fallbacks decide the
 * stored values when nothing is selected.
 */
package ixvalin.co.supotcoparent.Fragments.CreateFamilyMemberSteps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.github.ixriria.materialstepper.AbstractStep;

import java.util.Arrays;
import java.util.List;

import ixvalin.co.supotcoparent.R;

public class StepTwo extends AbstractStep {

    private int i = 1;
    private RadioGroup radioGroupType;
    private RadioGroup radioGroupHelpAlert;
    private LinearLayout linearLayoutReceiveHelp;

    private String[] familyMemberTypeArray;
    private List<String> familyMemberTypes;

    public static final String MEMBER_TYPE_KEY = "memberType";
    public static final String RECEIVE_HELP_KEY = "receiveHelp";


    public StepTwo() {
        //empty
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_family_member_step_two, container, false);

        radioGroupType = (RadioGroup) v.findViewById(R.id.radioGroupType);
        radioGroupHelpAlert = (RadioGroup) v.findViewById(R.id.radioGroupYesNo);
        linearLayoutReceiveHelp = (LinearLayout) v.findViewById(R.id.linearLayoutReceiveHelp);

        // The listener fires only on a change, so the initial visibility and help selection come
        // from the layout until the user picks a type.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonAdult:
                        linearLayoutReceiveHelp.setVisibility(View.VISIBLE);
                        radioGroupHelpAlert.check(R.id.radioButtonYes);
                        break;
                    case R.id.radioButtonChild:
                        linearLayoutReceiveHelp.setVisibility(View.GONE);
                        radioGroupHelpAlert.check(R.id.radioButtonNo);
                        break;
                    // Any id other than the adult or child button is treated like adult, including
                    // -1 when the selection is cleared.
                    default:
                        //parent
                        linearLayoutReceiveHelp.setVisibility(View.VISIBLE);
                        radioGroupHelpAlert.check(R.id.radioButtonYes);


                        break;
                }
            }
        });

        familyMemberTypeArray = getResources().getStringArray(R.array.family_member_types);
        familyMemberTypes = Arrays.asList(familyMemberTypeArray);

        return v;
    }

    /**
     * Maps the checked type button id to the stored label: radioButtonChild gives "Child", while
     * -1 (nothing checked) and unknown ids give "Parent".
     */
    private String getMemberTypeString(int selectedID) {
        String memberType;
        switch (selectedID) {
            case R.id.radioButtonAdult:
                memberType = "Parent";
                break;
            case R.id.radioButtonChild:
                memberType = "Child";
                break;
            default:
                memberType = "Parent";
                break;
        }
        return memberType;
    }

    /**
     * Maps the checked help button to a boolean and defaults to true for -1 or unknown ids. This
     * matches the Yes that the type listener selects for non-child types.
     */
    private Boolean getReceiveHelpBoolean(int selectedID) {
        Boolean receiveHelp;
        switch (selectedID) {
            case R.id.radioButtonYes:
                receiveHelp = true;
                break;
            case R.id.radioButtonNo:
                receiveHelp = false;
                break;
            default:
                receiveHelp = true;
                break;
        }
        return receiveHelp;
    }

    @Override
    public String name() {
        return "User Details";
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public void onNext() {
        super.onNext();
        // Copies the three names from the data returned by getStepDataFor(0), so this step's
        // bundle carries every value. A name absent there is stored as null by Bundle.getString.
        Bundle stepOneData = getStepDataFor(0);
        mStepper.getStepData().putString(StepOne.FIRST_NAME_KEY, stepOneData.getString(StepOne.FIRST_NAME_KEY));
        mStepper.getStepData().putString(StepOne.LAST_NAME_KEY, stepOneData.getString(StepOne.LAST_NAME_KEY));
        mStepper.getStepData().putString(StepOne.DISPLAY_NAME_KEY, stepOneData.getString(StepOne.DISPLAY_NAME_KEY));

        // getCheckedRadioButtonId returns -1 when nothing is checked, and the helper turns that
        // into "Parent".
        int selectedRadioType = radioGroupType.getCheckedRadioButtonId();
        mStepper.getStepData().putString(MEMBER_TYPE_KEY, getMemberTypeString(selectedRadioType));

        int selectedRadioHelp = radioGroupHelpAlert.getCheckedRadioButtonId();
        mStepper.getStepData().putBoolean(RECEIVE_HELP_KEY, getReceiveHelpBoolean(selectedRadioHelp));
    }

    @Override
    public boolean nextIf() {
        return true;
    }
}
