package gr.zenvitra.www.myrtk;

import androidx.lifecycle.ViewModel;

/**
 * The tilt survey screen's view model (TitleSurvey asks ViewModelProviders for it).
 */
public class TitleSurveyViewModel extends ViewModel {
}
