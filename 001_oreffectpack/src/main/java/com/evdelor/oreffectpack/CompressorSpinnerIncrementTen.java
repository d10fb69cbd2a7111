package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// CompressorSpinnerIncrementTen is an action to increase the value of the compressor's first slider by 10.
final class CompressorSpinnerIncrementTen extends AbstractAction {

  // An instance of the main panel is kept so values can be read and set accordingly.
  private SimpleCompressorPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  CompressorSpinnerIncrementTen(SimpleCompressorPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here; each firing reads this panel's slider and keeps the result within 0 to 200,
    // so 195 becomes 200.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.slider.getValue();
    // Increment the value.
    value += 10;
    // Prevent it from going over the limits.
    value = (int) Math.min(200.0F, Math.max(value, 0.0F));
    // Set the value in the model.
    panel.model.setSliderValue(value, false);
    // Update the panel data.
    panel.updateData();
  }
}
