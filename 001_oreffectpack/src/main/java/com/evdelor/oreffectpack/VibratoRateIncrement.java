package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// VibratoRateIncrement is an action to increase the value of the rate slider by 1.
final class VibratoRateIncrement extends AbstractAction {

  // An instance of the main vibrato panel is kept so values can be read and set accordingly.
  private VibratoPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  VibratoRateIncrement(VibratoPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The rate is 1 plus the slider value in thousandths, held within the slider's
    // range, so 249 becomes 250 and sets 1.25.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.rateSlider.getValue();
    // Increment the value.
    value++;
    // Prevent it from going over the limits.
    value = Math.min(panel.rateSlider.getMaximum(), Math.max(value, panel.rateSlider.getMinimum()));
    // Set the rate in the model.
    panel.model.setRate((float) DecimalRounder.round(1.0F + value / 1000.0F, 3), false);
    // Update the panel data.
    panel.updateData();
  }
}
