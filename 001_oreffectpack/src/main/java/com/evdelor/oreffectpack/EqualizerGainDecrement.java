package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// EqualizerGainDecrement is an action to decrease the value of the equalizer's low, mid or high
// band gain by 1.
final class EqualizerGainDecrement extends AbstractAction {

  // An instance of the main equalizer panel is kept so values can be read and set accordingly. 
  private SimpleEqualizerPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  EqualizerGainDecrement(SimpleEqualizerPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. Nothing changes unless one of the three gain spinners has focus. The slider
    // counts tenths within -200 to 200, so -200 stays -200 and sets a gain of -20.0.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {
    // Declare the index and assume that it's invalid.
    int index = -1;
    // If the low band spinner has the focus then.
    if (panel.gainSpinners[0].hasFocus()) {
      // Set the index.
      index = 0;
      // Otherwise if the mid band spinner has the focus then.
    } else if (panel.gainSpinners[1].hasFocus()) {
      // Set the index.
      index = 1;
      // Otherwise if the high band spinner has the focus then.
    } else if (panel.gainSpinners[2].hasFocus()) {
      // Set the index.
      index = 2;
    }
    // If the index is invalid then.
    if (index < 0) {
      // Do not continue.
      return;
    }
    // Get the current value.
    int value = panel.gainSliders[index].getValue();
    // Decrement the value.
    value--;
    // Prevent it from going over the limits.
    value = (int) Math.min(200.0F, Math.max(value, -200.0F));
    // Set the gain of the specified band in the model.
    panel.model.setGain((float) DecimalRounder.round(value / 10.0F, 1), 
        index, false);
    // Update the model.
    panel.model.update();
    // Update the panel data.
    panel.updateData();
  }
}
