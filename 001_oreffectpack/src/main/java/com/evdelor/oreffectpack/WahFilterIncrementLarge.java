package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// WahFilterIncrementLarge is an action to increase the value of the filter slider by 125.
final class WahFilterIncrementLarge extends AbstractAction {

  // An instance of the main wah panel is kept so values can be read and set accordingly.
  private WahPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  WahFilterIncrementLarge(WahPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The filter slider counts thousandths within 0 to 1000, so 950 becomes 1000
    // and sets 1.0.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.filterSlider.getValue();
    // Increment the value.
    value += 125;
    // Prevent it from going over the limits.
    value = (int) Math.min(1000.0F, Math.max(value, 0.0F));
    // Set the filter range in the model.
    panel.model.setFilter((float) DecimalRounder.round(value / 1000.0F, 3), false);
    // Update the panel data.
    panel.updateData();
  }
}
