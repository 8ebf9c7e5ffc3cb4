package databinding

import com.addisonelliott.segmentedbutton.SegmentedButton
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup

/** The views of meal_deals_tabs that the menu item screen keeps. */
class MealDealsTabsBinding(
    val buttonType: SegmentedButtonGroup,
    val mealDealButton: SegmentedButton,
    val sandwichOnlyButton: SegmentedButton
)
