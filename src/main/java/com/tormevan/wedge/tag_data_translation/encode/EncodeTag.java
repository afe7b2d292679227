/*
 * Runs a fixed demonstration when the activity is created: a sample GS1 key is encoded to an EPC
 * memory bank and decoded back from its hex, two user-memory items are encoded and decoded, and a
 * hard-coded TID hex string is split into class, maker, model and serial fields. All output goes
 * into one string, which is set on the single TextView only after every step has succeeded. Every
 * step sits in one try block, so any caught library exception replaces the whole display with that
 * exception's message.
 */
package com.tormevan.wedge.tag_data_translation.encode;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormevan.wedge.R;
import com.tormevan.wedge.db.helper.ChipMakeAndModelHelper;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;

import epc.tag.uri.AiComponent;
import epc.tag.uri.EncodingResult;
import epc.tag.uri.EpcException;
import epc.uri.TagScheme;
import epc.tag.uri.EpcValue;
import epc.tag.uri.ErrorInfo;
import epc.tag.uri.GS1Key;
import epc.tag.uri.TagIdentity;
import epc.tag.uri.TagCodec;
import epc.tag.uri.TagCodecException;
import epc.tag.uri.TidData;
import epc.tag.uri.TagItem;
import epc.tag.uri.TagPattern;
import epc.tag.uri.TagUri;

public class EncodeTag extends AppCompatActivity {
    /**
     * Bound in onCreate before init runs; init writes to it on both the success and the error
     * paths.
     */
    TextView tv;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        tv  = findViewById(R.id.tv);

         // Must follow findViewById, because init uses tv and a null view would throw on the first
         // setText.
         init();

    }

    private void init() {
       try {
            // Looked up by plain name; the 96-bit pattern used later is formed by appending -96 to
            // this scheme's getName().
            TagScheme sgtin96 = TagScheme.forName("sgtin");

            // using the keysim (sgtin-96)
            // let's create a sample SGTIN numbers
            GS1Key gs1key = GS1Key.of(
                    new AiComponent("01", "00370000000001"),
                    new AiComponent("21", "2")
            );

            // generating the URI
            // before anything else, you need to encode the keysim to generate the URI and the tag data
            EncodingResult result = gs1key.encode(7, sgtin96);

            String text = result.getUri()+"\n\n";

            // pattern for the 96-bit scheme
            TagPattern pattern = TagPattern.of(sgtin96.getName() + "-96");

            // now we have the encoded values, we know we can build a Memory bank
            TagUri mem = result.toMemory(pattern, 1);

            text+=mem.toTagUri()+"\n\n";

            // the text shown starts over from here
            text="Encode EPC Memory Result - "+mem.toHex()+"\n---------\n\n";

            // DECODE  GS1 TAG DATA FROM EPC MEMORY BANK
            TagUri uri = TagUri.fromHex(mem.toHex());
            // Round trip: the hex produced by the encoder is parsed into a new TagUri, its binary
            // form is printed before decode() runs, and the tag URI is printed only after it.
            text+="Decode EPC URI - " + uri.toBinary().toUri() + "\n";
            uri.decode();
            text+="Decode EPC Memory Result TAG URI - " + uri.toTagUri() + "\n---------\n\n";

            // - U S E R   M E M O R Y
         TagCodec codec = TagCodec.encode(
                 new TagItem[] {
                         new TagItem(TagIdentity.fromUri("urn:oid:1.0.15961.9.10"), "12"),
                         new TagItem(TagIdentity.fromUri("urn:oid:1.0.15961.9.17"), "090909")
                          }
         );

            text+="Encode User Memory Result - "+codec.toHex()+"\n---------\n\n";

         // Decodes the exact hex just produced, so the loop below shows what the codec reads back
         // from its own output.
         TagCodec decode = TagCodec.decode(codec.toHex());

            text+="Decode User Memory Result : \n";

            TagItem[]  tagItems = decode.getItems();
            for (TagItem tagItem : tagItems) {
                String userTagURI = tagItem.getTag().toUri();
                String userTagValue = tagItem.getLabel();

                // Returns null when the OID URI has no entry, including when
                // loadUserMemoryDataElements has not yet filled the map; the concatenation then
                // shows the word null.
                String temp = GS1DecodeHelper.getUserMemoryDataElement(userTagURI);

                text+=temp+" : "+userTagValue+"\n";
            }
            text+="---------\n\n";
            // DECODE TID bank
         text+="Decode TID Memory Result :\n";

         TidData data = TidData.parseHex("E2801170200011EF6D27097B");
         int xpcWord1 = data.getXpcWord1();
         int xpcWord2 = data.getXpcWord2();
         EpcValue serialNumber = data.getEpc();

         // Integer.toBinaryString drops leading zeros, so the helper calls below pad or trim this
         // string to their own fixed widths before comparing.
         String xpcWord1_binary = Integer.toBinaryString(xpcWord1);
         String maskDesignerIdentifier_9Bit = GS1DecodeHelper.getNineBitMaskDesignerIdentifier(xpcWord1);


         text+="Is XTID - " + GS1DecodeHelper.isXTID(xpcWord1_binary) + "\n";
         text+="Is STID - " + GS1DecodeHelper.isSTID(xpcWord1_binary) + "\n";
         text+="Is FTID - " + GS1DecodeHelper.isFTID(xpcWord1_binary) + "\n";
         text+="TID Make/Manufacturer Number [Mask Designer ID] (decimal) - " + xpcWord1 + "\n";
         text+="TID Make/Manufacturer Number [Mask Designer ID] (hex) - " + Integer.toHexString(xpcWord1) + "\n";
         text+="TID Make/Manufacturer Number [Mask Designer ID] (binary) - " + xpcWord1_binary + "\n";
         text+="TID Make/Manufacturer Number [Mask Designer ID] (9 bit binary) - " + maskDesignerIdentifier_9Bit + "\n";
         // The manufacturer lookup is keyed by the nine-bit binary string, and the model lookup by
         // the lower-case hex of the second XPC word without leading zeros.
         text+="TID Make/Manufacturer Name [Mask Designer ID] - " + ChipMakeAndModelHelper.getManufacturerName(maskDesignerIdentifier_9Bit) + "\n";
         text+="TID Model Number (hex) - " + Integer.toHexString(xpcWord2) + "\n";
         text+="TID Model Name - " + ChipMakeAndModelHelper.getModelName(Integer.toHexString(xpcWord2)) + "\n";
         text+="Serial number size (bytes) - " + serialNumber.toBytes().length + "\n";
         // Bit count is the byte length times eight, e.g. a 6-byte serial gives 48.
         text+="Serial number size (bits) - " + serialNumber.toBytes().length * 8 + "\n";
         text+="Serial number (hex) - " + serialNumber.toHex() + "\n";
         text+="STID URI - " + serialNumber.getUri()+"\n---------";
         tv.setText(text);
         }catch (EpcException | TagCodecException e) {
            e.printStackTrace();
            // Text gathered so far is dropped; only the message is shown.
            tv.setText(e.getMessage());
        } catch (ErrorInfo errorInfo) {
           errorInfo.printStackTrace();
           tv.setText(errorInfo.getMessage());
       }

    }
}
