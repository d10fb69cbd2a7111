package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

//Class to represent a graphical equalizer with 20 frequency bands whose gains can be automated
public class GraphicEqualizer extends Undo implements AutomationOwnerInterface, EffectInterface
{
    //Band edge frequencies in Hz
    public static final float [] bandFrequencies={40.0f, 55.0f, 80.0f, 115.0f, 160.0f, 225.0f, 320.0f, 450.0f
        , 630.0f, 900.0f, 1260.0f, 1790.0f, 2520.0f, 3560.0f, 5030.0f, 7100.0f, 10020.0f, 14150.0f, 20000.0f, 22050.0f};

    //Current band gain in dB
    private float[] bandGains;

    //Filter width setting (50 to 800); the kernel length is 4 * sample rate / width
    float windowWidth;

    //Automation for each band gain
    private Automation[] automations;

    //Filters for each band
    transient BandFilter[] bands;

    //Has the filters for each band been built yet
    private transient boolean filtersBuilt;

    //Was the combinedResponse updated for the current set of band gains
    private transient boolean responseValid;

    //Combined response of all the band filters
    private transient float[] combinedResponse;

    //Length of the combined response in samples
    private transient int kernelLength;

    //History of audio input used to compute filter outputs
    private transient SampleBuffer history;

    //Last automation values used for gains
    private transient float[] automationValues;
    private transient float[] lastAutomationValues;

    //Values recorded for undo
    private transient float[] previousGains;
    private transient float previousWindowWidth;

    // the language used
    private transient String language;

    // the localizer used to translate messages
    transient Localizer localizer;

    public GraphicEqualizer()
    {
        int i;
        bandGains=new float [20];
        for (i=0;i<20;++i)
        {
            bandGains[i] = 0.0f;
        }
        
        bands= new BandFilter[20];
        for (i=0;i<20;++i)
        {
            if (i==0)
            {
                // Band 0 runs from 0 Hz to 40 Hz, band i from bandFrequencies[i-1] to
                // bandFrequencies[i], and band 19 from 20000 Hz to 22000 Hz.
                bands[i]=new BandFilter(this,0,bandFrequencies[i]);
            }
            else if (i==19)
            {
                bands[i]=new BandFilter(this,bandFrequencies[i-1],22000);
            }
            else
            {
                bands[i]=new BandFilter(this,bandFrequencies[i-1],bandFrequencies[i]);
            }
        }

        combinedResponse=null;
        kernelLength=0;
        filtersBuilt=false;
        responseValid=false;
        windowWidth=400.0f;

        history=new SampleBuffer();

        previousGains=new float[20];
        for (int k=0;k<20;++k)
        {
            previousGains[k]=bandGains[k];
        }

        previousWindowWidth=windowWidth;

        language=new StringDecoder(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();

        localizer=new Localizer();
        localizer.load(new StringDecoder(new long[]{-9168190018439470179L,6389674348361781087L,-5668730647170709051L}).toString(), language);

        automations=new Automation [20];
        for (int j=0;j<20;++j)
        {
            automations[j]=new Automation();
            automations[j].setTitle(localizer.get(new StringDecoder(new long[]{2583774850664195366L,-689938797403042104L,3992077388195422345L}).toString())+" "+(j + 1));
            automations[j].setMinimum(-20.0f);
            automations[j].setMaximum(20.0f);
            automations[j].setDisplayLabel("dB");
            automations[j].setDisplayDecimals(1);
        }

        automationValues=new float [20];
        lastAutomationValues=new float [20];
        for (int j=0;j<20;++j)
        {
            automationValues[j]=0.0f;
            lastAutomationValues[j]=0.0f;
        }
    }

    //Get the gain for the specified frequency band
    public final float getGain(int band)
    {
        if (band>=0 && band<20)
        {
            return bandGains[band];
        }
        else
        {
            ErrorLog.log(new StringDecoder(new long[]{2508128590759986771L,-4674669031245210019L,-201580254460982466L,1446698050386077121L,-5547181186497608622L,-2145525062277246531L,-9116375050068227890L,-538997462355278521L}).toString());
            return 0.0f;
        }
    }
    
    //Set the gain for the specified frequency band
    public final void setGain(float newGain,int band, boolean withUndo)
    {
        if (band<0 || band>=20)
        {
            ErrorLog.log(new StringDecoder(new long[]{8397914663481118077L,4477413057611143619L,-6627789030559723383L,-612130019580531493L,1141383642941408240L,3930848010934965635L,660296011506394324L,8768123407289378380L}).toString());
            return;
        }
        if (newGain<-20.0f || newGain>20.0f)
        {
            ErrorLog.log(new StringDecoder(new long[]{1915367184569670626L,-8311372500169476811L,-8674308502498453076L,490197151583607124L,2063942176206432239L,-7705578446288558836L,-5881266758674750536L,-5366678524162153250L}).toString());
        }
        // An out-of-range gain is logged but still applied after clamping, e.g. 25 dB is stored as
        // 20 dB.
        newGain=Math.min(20.0f, Math.max(-20.0f, newGain));
        // previousGains changes only on an undo-recorded edit. A run of withUndo=false edits is
        // therefore compared against the last recorded value, not the last value set.
        if (previousGains[band]!=newGain && withUndo)
        {
            // The old gain is put back before the undo event fires, so the object still holds the
            // pre-change state while the event is raised. The new gain is stored just after.
            bandGains[band]=previousGains[band];
            fireUndoEvent(new UndoEvent(this,localizer.get(new StringDecoder(new long[]{6567287907220117017L,3267961941219087361L,-5554929525127173791L,-3527883604930396235L,-3161556228135261222L}).toString())));
            previousGains[band]= newGain;
        }
        // The gains decide which bands merge, so the filters are rebuilt on the next apply call.
        bandGains[band]= newGain;
        filtersBuilt=false;
    }

    // Set the filter width, clamped to 50 to 800
    public final void setWindowWidth(float newWidth, boolean withUndo)
    {
        if (newWidth<50.0f || newWidth>800.0f)
        {
            ErrorLog.log(new StringDecoder(new long[]{-6867352240986060429L,-1269523825495857885L,-8026517927330149713L,-7545691457169745329L,6940913671087529128L,-3445857825787633683L,4598448479317148837L,2543065343994346367L,-4033430394397466702L}).toString());
        }
        // A new width takes effect only once the filters are rebuilt.
        newWidth=Math.max(50.0f, Math.min(800.0f, newWidth));

        if (previousWindowWidth!=newWidth && withUndo)
        {
            windowWidth=previousWindowWidth;
            fireUndoEvent(new UndoEvent(this,localizer.get(new StringDecoder(new long[]{-9114660963248856896L,-1702835291642311062L,4711939935535042577L,1528960633964357103L,-574208799837763266L}).toString())));
            previousWindowWidth= newWidth;
        }
        windowWidth= newWidth;
        filtersBuilt=false;
    }
    
    public final void resetState()
    {
        filtersBuilt=false;
        responseValid=false;
    }
    
    public boolean allowsSideChaining()
    {
        return false;
    }

    public boolean writeObject(WriteInterface wi)
    {
        try
        {
            // Format marker 9.0. readObject reads automations only when this exceeds 3.0.
            wi.writeFloat(9.0f);
            wi.writeFloat(windowWidth);
            for (int i=0;i<20;++i)
            {
                wi.writeFloat(bandGains[i]);
            }
            wi.writeBoolean(true);
            for (int i=0;i<20;++i)
            {
                if (!automations[i].save(wi))
                {
                    return false;
                }
            }
        }
        catch (IOException ex)
        {
            ErrorLog.log(new StringDecoder(new long[]{1676194214088698401L,-811632760339140843L,2572689297965094626L,-9068240301850715008L,-2465471731725412058L,-954337091896854898L,-7513435361550677094L}).toString()+ex);
            return false;
        }
        return true;
    }

    public boolean readObject(ReadInterface ri)
    {
        int i;
        try
        {
            float version=ri.readFloat();
            // The loaded width is not clamped here, but the kernel length computation clamps it to
            // 50 to 800.
            windowWidth=ri.readFloat();
            for (i=0;i<20;++i)
            {
                bandGains[i]=ri.readFloat();
            }
            // The flag is read to keep the stream aligned; its value is not used.
            ri.readBoolean();
            if (version>3.0f)
            {
                for (i=0;i<20;++i)
                {
                    if (!automations[i].read(ri))
                    {
                        return false;
                    }
                }
            }
        }
        catch (IOException ex)
        {
            ErrorLog.log(new StringDecoder(new long[]{-5097881170420035942L,6591551346188592052L,4914929643517471771L,-3635699800765347956L,8554243435568130843L,-5627777924958791358L,7685317550013772590L}).toString()+ex);
            return false;
        }

        // Undo baselines are synced to the loaded values, so the first recorded edit after loading
        // compares against them.
        for (i=0;i<20;++i)
        {
            previousGains[i]=bandGains[i];
        }

        previousWindowWidth=windowWidth;
        filtersBuilt=false;
        
        return true;
    }

    //Set up history for a new play segment
    @Override 
    public boolean startPlay()
    {
        // Filters and response are rebuilt on the next apply call; history and automation memory
        // start empty.
        filtersBuilt=false;
        responseValid=false;
        history.clear();

        for (int i=0;i<20;++i)
        {
            automationValues[i]=0.0f;
            lastAutomationValues[i]=0.0f;
        }
        
        return true;
    }

    //Stop playing audio
    @Override
    public void stopPlay()
    {
        
    }

    // Whether any audio history is stored
    public boolean hasData()
    {
        if (history.size()>0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void setLanguage(String lang)
    {
        language=lang;
        localizer.load(new StringDecoder(new long[]{-9168190018439470179L,6389674348361781087L,-5668730647170709051L}).toString(), language);
    }

    @Override
    public int getNumAutomations()
    {
        return 20;
    }

    @Override
    public Automation getAutomation(int index)
    {
        if (index>=20)
        {
            return null;
        }
        else
        {
            return automations[index];
        }
    }

    /**
     * Needs kernelLength and every band kernel already sized by the filter build in apply. The
     * array is reused unless its length changed, so it is zeroed first.
     */
    private void computeResponse(float[] automationValues)
    {
        int sample;
        float gain;
        
        //Allocate the combined response filter if it doesn't exist
        if (combinedResponse==null)
        {
            combinedResponse=new float[kernelLength];
        }
        else if (combinedResponse.length!=kernelLength)
        {
            combinedResponse=new float[kernelLength];
        }
        for (sample=0;sample<kernelLength;++sample)
        {
            combinedResponse[sample]=0.0f;
        }

        //Combine the response of all 20 bands weighted by automations and gains
        for (int i=0;i<20;++i)
        {
            // Gain and automation in dB are summed, clamped to ±20 dB and converted to a linear
            // factor 10^(dB/20). For example, gain 15 + automation 10 is clamped to 20 dB, a
            // factor of 10, and -6 dB gives about 0.5.
            gain=(float) Math.pow(10,Math.min(20.0f,Math.max(-20.0f,bandGains[i]+automationValues[i]))/20.0f);
            for (sample=0;sample<kernelLength;++sample)
            {
                // Bands merged into a neighbour hold all-zero kernels, so each merged run
                // contributes only through its last band's kernel and that band's gain.
                combinedResponse[sample]+=gain*bands[i].kernel[sample];
            }
        }

        responseValid=true;
    }

    //Bands merge only when their gains are equal and neither is automated, so that an automated
    //band keeps its own kernel for its automation to scale
    private boolean sameGain(int band, int next)
    {
        return bandGains[band]==bandGains[next] && !automations[band].getIsActive() && !automations[next].getIsActive();
    }

    @Override
    public boolean apply(int[] audio, int[] unused, int channels, int mode, float sampleRate, double time, double selStart, double selEnd)
    {
        int i,j,sample;
        boolean differentGains;
        int history_sample,history_block;
        // Time per interleaved sample. At 44100 Hz stereo, sample index 88200 is 1 s after the
        // block start.
        double samplePeriod=1.0/(sampleRate*channels);
        int[] historicalData=null;

        // Automation is read at the block start so the first response built below already includes
        // it.
        for (i=0;i<20;++i)
        {
            automationValues[i]=0.0f;
            if (automations[i].getIsActive())
            {
                automationValues[i]=automations[i].getValueAt(time);
            }
            // The response is rebuilt only when an automation value moves more than 0.1 dB from
            // the last value used. Slow drift accumulates until it crosses that step.
            if (Math.abs(automationValues[i]-lastAutomationValues[i])>0.1f)
            {
                responseValid=false;
                lastAutomationValues[i]=automationValues[i];
            }
        }

        if (!filtersBuilt)
        {
            //Kernel spans four periods of the width frequency and has an odd length
            kernelLength=(int)(4.0f/(Math.max(50.0f, Math.min(800.0f, windowWidth))/sampleRate));
            // Length is 4 * sampleRate / width, forced odd. At 44100 Hz, width 400 gives 441, and
            // width 50 gives 3528, which becomes 3529.
            if (kernelLength%2!=1)
            {
                ++kernelLength;
            }
            
            for (i=0;i<20;++i)
            {
                if (bands[i].kernel==null)
                {
                    bands[i].kernel=new float[kernelLength];
                }
                if (bands[i].kernel.length!=kernelLength)
                {
                    bands[i].kernel=new float[kernelLength];
                }
            }

            differentGains=false;
            for (i=1;i<20;++i)
            {
                if (!sameGain(i-1,i))
                {
                    differentGains=true;
                    break;
                }
            }
            
            // With equal gains and no automation a single all-pass kernel in band 0, scaled by band
            // 0's gain, is the whole response.
            if (!differentGains)
            {
                //All gains are equal and none is automated, so only the first band gets a kernel
                FilterDesigner.allPass(bands[0].kernel);
                for (i=1;i<20;++i)
                {
                    for (j=0;j<bands[i].kernel.length;++j)
                    {
                        bands[i].kernel[j]=0.0f;
                    }
                }
            }
            else
            {
                //Neighbouring bands with equal gains and no automation are merged into one kernel
                for (i=0;i<20;++i)
                {
                    if (i==0)
                    {
                        //The first band starts at 0 Hz and becomes a low-pass up to the last merged band
                        j=i;
                        // Bands merged into a later band are zeroed; the filter is built in the
                        // last band of the run, j.
                        while (j<19 && sameGain(j,j+1))
                        {
                            for (int m=0;m<bands[j].kernel.length;++m)
                            {
                                bands[j].kernel[m]=0.0f;
                            }
                            ++j;
                        }
                        FilterDesigner.lowPass(bands[j].kernel,bands[j].highEdge,sampleRate);
                        // The loop resumes after the merged run, so each band is designed at most
                        // once.
                        i=j;
                    }
                    else if (i==19)
                    {
                        //The top band is a high-pass from its lower edge
                        FilterDesigner.highPass(bands[i].kernel,bands[i].lowEdge,sampleRate);
                    }
                    else
                    {
                        //Middle bands merge with following bands of equal gain
                        j=i;
                        while (j<19 && sameGain(j,j+1))
                        {
                            for (int m=0;m<bands[j].kernel.length;++m)
                            {
                                bands[j].kernel[m]=0.0f;
                            }
                            ++j;
                        }
                        if (j==19)
                        {
                            //Merged up to the top band: high-pass
                            FilterDesigner.highPass(bands[j].kernel,bands[i].lowEdge,sampleRate);
                        }
                        else
                        {
                            //Band-pass from the first to the last merged band
                            FilterDesigner.bandPass(bands[j].kernel,bands[i].lowEdge,bands[j].highEdge,sampleRate);
                        }
                        i=j;
                    }
                }
            }

            filtersBuilt=true;

            //Build the initial combined response convolution kernel from all the individual band responses
            computeResponse(automationValues);
        }

        //Rebuild the combined response when gains or automation changed
        if (!responseValid)
        {
            computeResponse(automationValues);
        }

        //Skip blocks that end before the selection or start after it
        if (selStart>=0 && time+audio.length*samplePeriod+combinedResponse.length/sampleRate<selStart)
        {
            // A returned block is not added to history. The kernel's duration is included so
            // blocks just before selStart are still stored and the filter has input when the
            // selection begins.
            return true;
        }
        // A negative selStart or selEnd means that bound is not set.
        if (selEnd>=0 && time>selEnd)
        {
            return true;
        }

        //Convert playback time window and sampling rate into history needed
        history.setCapacity(3+(int)((float)(int)(4.0f/(50.0f/sampleRate))*channels/audio.length),audio.length);
        history.add(audio);
        int history_pos=history.size()-1;
        // Step back from the newest block whole blocks at a time until the point kernelLength
        // frames before this block is reached. For example, 441 frames stereo with 4096-sample
        // blocks gives kernel_pos 3214 in the previous block. This assumes every stored block has
        // the current block's length.
        int kernel_pos=-kernelLength*channels;
        while (kernel_pos<0)
        {
            kernel_pos+=audio.length;
            --history_pos;
        }
        // Blocks older than the one holding the kernel start are dropped, leaving it at index 0.
        // If history is too short, history_pos stays negative.
        while (history_pos>0)
        {
            history.removeOldest();
            --history_pos;
        }

        for (sample=0;sample<audio.length;sample+=channels)
        {
            double currentTime=time+samplePeriod*sample;

            //Filtered output for this sample
            float sampleLeft=0.0f;
            float sampleRight=0.0f;

            //Update automation values for this sample's time
            for (i=0;i<20;++i)
            {
                automationValues[i]=0.0f;
                if (automations[i].getIsActive())
                {
                    automationValues[i]=automations[i].getValueAt(currentTime);
                }

                if (Math.abs(automationValues[i]-lastAutomationValues[i])>0.1f)
                {
                    responseValid=false;
                    lastAutomationValues[i]=automationValues[i];
                }
            }

            //Rebuild the combined response if automation changed
            if (!responseValid)
            {
                computeResponse(automationValues);
            }

            //Advance to next block as the kernel moves to a later time
            if (kernel_pos>=audio.length)
            {
                ++history_pos;
                kernel_pos=0;
            }
            //Update pointer to historical input
            history_block=history_pos;
            history_sample=kernel_pos;
            historicalData=null;
            if (history_block>=0 && history_block<history.size())
            {
                historicalData=history.get(history_block);
            }
            
            //Convolve the combined response with the historical signal samples
            for (i=0;i<kernelLength;++i)
            {
                //Advance to next block if we encounter it in the history as we move forward in the historical signal samples
                if (history_sample>=audio.length)
                {
                    ++history_block;
                    history_sample=0;
                    
                    historicalData=null;
                    if (history_block>=0 && history_block<history.size())
                    {
                        historicalData=history.get(history_block);
                    }
                }
                // Positions before the stored history read as silence.
                if (historicalData!=null)
                {
                    sampleLeft+=historicalData[history_sample]*combinedResponse[i];
                    if (channels>1)
                    {
                        // Interleaved input is assumed; only the first two channels are filtered.
                        sampleRight+=historicalData[history_sample+1]*combinedResponse[i];
                    }
                }
                history_sample+=channels;
            }
            
            //The left (or mono) channel is processed for mono audio or for modes 0 and 1
            if (channels<2 || mode==0 || mode==1)
            {
                if (currentTime<selStart)
                {
                    //Samples before the selection are left unchanged
                }
                else if (currentTime<(selStart+0.05))
                {
                    //Fade in over 50 msec
                    double frac=(currentTime-selStart)/0.05;
                    // frac rises linearly from 0 at selStart to 1 after 50 ms. At 25 ms the output
                    // is half dry, half filtered. The result is clamped to the int range before
                    // the cast.
                    audio[0+sample]=(int) Math.min(Math.max((1.0-frac)*audio[0+sample]+frac*sampleLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                else if (currentTime<(selEnd-0.05) || selEnd<0)
                {
                    //Normal operation is to just apply the effect at full strength
                    audio[0+sample]=(int) Math.min(Math.max(sampleLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                else if (currentTime<selEnd)
                {
                    //Fade out over 50 msec
                    double frac=(selEnd-currentTime)/0.05;
                    // frac falls from 1 at 50 ms before selEnd to 0 at selEnd.
                    audio[0+sample]=(int) Math.min(Math.max((1.0-frac)*audio[0+sample]+frac*sampleLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
            }
            //The right channel is processed for modes 0 and 2
            if (channels>1 && (mode==0 || mode==2))
            {
                if (currentTime<selStart)
                {
                    //Samples before the selection are left unchanged
                }
                else if (currentTime<(selStart+0.05))
                {
                    //Fade in over 50 msec
                    double frac=(currentTime-selStart)/0.05;
                    // Same fade-in as the left channel, on the right sample.
                    audio[1+sample]=(int) Math.min(Math.max((1.0-frac)*audio[1+sample]+frac*sampleRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                else if (currentTime<(selEnd-0.05) || selEnd<0)
                {
                    //Normal operation is to just apply the effect at full strength
                    audio[1+sample]=(int) Math.min(Math.max(sampleRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                else if (currentTime<selEnd)
                {
                    //Fade out over 50 msec
                    double frac=(selEnd-currentTime)/0.05;
                    // Same fade-out as the left channel, on the right sample.
                    audio[1+sample]=(int) Math.min(Math.max((1.0-frac)*audio[1+sample]+frac*sampleRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
            }

            kernel_pos+=channels;
        }

        return true;
    }
}
