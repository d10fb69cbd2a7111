package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// AuralExciterMixIncrement is an action to increase the value of the mix slider by 1.
final class AuralExciterMixIncrement extends AbstractAction {

  // An instance of the main panel is kept so values can be read and set accordingly. 
  private AuralExciterPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  AuralExciterMixIncrement(AuralExciterPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The mix is held within the slider's own minimum and maximum, then divided by
    // 10, so 55 becomes 56 and sets a mix of 5.6.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.mixSlider.getValue();
    // Increment the value.
    value++;
    // Prevent it from going over the limits.
    value = Math.max(panel.mixSlider.getMinimum(), Math.min(value, panel.mixSlider.getMaximum()));
    // Set the mix in the model.
    panel.exciter.setMix(value / 10.0F, false);
    // Update the panel data.
    panel.updateData();
  }
}
