package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// WahFrequencyDecrement is an action to decrease the value of the frequency slider by 1.
final class WahFrequencyDecrement extends AbstractAction {

  // An instance of the main wah panel is kept so values can be read and set accordingly.
  private WahPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  WahFrequencyDecrement(WahPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The frequency slider counts thousandths within 0 to 1000, so 501 becomes 500
    // and sets 0.5.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.frequencySlider.getValue();
    // Decrement the value.
    value--;
    // Prevent it from going under the limits.
    value = (int) Math.min(1000.0F, Math.max(value, 0.0F));
    // Set the frequency in the model.
    panel.model.setFrequency((float) DecimalRounder.round(value / 1000.0F, 3), false);
    // Update the panel data.
    panel.updateData();
  }
}
