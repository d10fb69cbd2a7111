package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// EqualizerBandIncrementFifty is an action to increase the value of the equalizer's lower or 
// upper band by 50.
final class EqualizerBandIncrementFifty extends AbstractAction {

  // An instance of the main equalizer panel is kept so values can be read and set accordingly. 
  private SimpleEqualizerPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  EqualizerBandIncrementFifty(SimpleEqualizerPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The lower band changes only while its spinner has focus, so 380 becomes 400.
    // Any other focus changes the upper band, so 6580 becomes 6600.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {
    // If the lower band spinner has the focus then.
    if (panel.bandSpinners[0].hasFocus()) {
      // Get the current value.
      int value = panel.bandSliders[0].getValue();
      // Increase the value.
      value += 50;
      // Prevent it from going over the limits.
      value = (int) Math.min(400.0F, Math.max(value, 200.0F));
      // Set lower band frequency in the model.
      panel.model.setLowerBand(value, false);
    } else {
      // Get the current value.
      int value = panel.bandSliders[1].getValue();
      // Increase the value.
      value += 50;
      // Prevent it from going over the limits.
      value = (int) Math.min(6600.0F, Math.max(value, 600.0F));
      // Set the upper band frequency in the model.
      panel.model.setUpperBand(value, false);
    }
    // Update the model.
    panel.model.update();
    // Update the panel data.
    panel.updateData();
  }
}
