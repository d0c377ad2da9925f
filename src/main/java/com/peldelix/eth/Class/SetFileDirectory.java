/*
 * Sorts files by type with a plain substring test on their name or URI. One method chooses and
 * creates a folder under external storage, one returns a short icon label, and one sets an
 * ImageView to a matching mipmap icon. Each walks its checks top to bottom and takes the first
 * hit, so a name containing several extensions goes by the earliest branch. Matching is
 * case-sensitive, so "REPORT.PDF" falls to the default.
 */
package com.peldelix.eth.Class;

import android.os.Environment;
import android.widget.ImageView;

import com.peldelix.eth.R;

import java.io.File;

public class SetFileDirectory {

    /**
     * Returns the folder under S_View on external storage for the first matching type, creating it
     * and any missing parents. The File is returned whether or not creation succeeded, and a null
     * uri throws a NullPointerException at toString.
     */
    public static File getFileDirectory(String uri){

        File myDir = null;

        // Any name containing ".doc" anywhere lands here. For example, "a.doc.pdf" goes to
        // Word_Document_File rather than PDF_File, because this branch is tested first.
        if(uri.toString().contains(".doc") || uri.toString().contains(".docx")){
            // Word document
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Word_Document_File");
            // mkdirs creates the folder and any missing parents. It returns false when the folder
            // already exists, and then nothing more is done.
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".pdf")){
            // PDF file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/PDF_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".ppt") || uri.toString().contains(".pptx")){
            // Powerpoint file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/PowerPoint_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".xls") || uri.toString().contains(".xlsx")){
            // Excel file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Excel_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".zip") || uri.toString().contains(".rar")){
            // Archive file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Wav_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".rtf")){
            // RTF file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Rtf_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".wav") || uri.toString().contains(".mp3")){
            // Audio file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Audio_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".gif")){
            // GIF file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/GIF_Image_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        }  else if(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")){
            // Image file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Image_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".txt")){
            // Text file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Text_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else if(uri.toString().contains(".3gp") || uri.toString().contains(".mpg") || uri.toString().contains(".mpeg") || uri.toString().contains(".mpe") || uri.toString().contains(".mp4") || uri.toString().contains(".avi")){
            // Video files
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Video_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        } else {
            // Any other file
            myDir = new File(Environment.getExternalStorageDirectory() + "/S_View/Extra_File");
            if(myDir.mkdirs()){
                myDir.mkdir();
            }
        }

        return myDir;
    }


    /**
     * Returns "doc" for Word names, "pdf" for PDF names and "jpg" for image names, GIF included.
     * Every other type gets "file", including the types that have their own branch.
     */
    public static String getLogoName(String uri){

        String name = "file";

        if(uri.toString().contains(".doc") || uri.toString().contains(".docx")){
            // Word document
            name = "doc";
        } else if(uri.toString().contains(".pdf")){
            // PDF file
            name = "pdf";
        } else if(uri.toString().contains(".ppt") || uri.toString().contains(".pptx")){
            // Powerpoint file
            name = "file";
        } else if(uri.toString().contains(".xls") || uri.toString().contains(".xlsx")){
            // Excel file
            name = "file";
        } else if(uri.toString().contains(".zip") || uri.toString().contains(".rar")){
            // Archive file
            name = "file";
        } else if(uri.toString().contains(".rtf")){
            // RTF file
            name = "file";
        } else if(uri.toString().contains(".wav") || uri.toString().contains(".mp3")){
            // Audio file
            name = "file";
        } else if(uri.toString().contains(".gif")){
            // GIF file
            name = "jpg";
        }  else if(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")){
            // Image file
            name = "jpg";
        } else if(uri.toString().contains(".txt")){
            // Text file
            name = "file";
        } else if(uri.toString().contains(".3gp") || uri.toString().contains(".mpg") || uri.toString().contains(".mpeg") || uri.toString().contains(".mpe") || uri.toString().contains(".mp4") || uri.toString().contains(".avi")){
            // Video files
            name = "file";
        } else {
            name = "file";
        }

        return name;
    }

    /**
     * Unlike getLogoName, this method has no GIF branch, so a .gif name gets the generic file
     * icon. Only Word, PDF, and jpg, jpeg or png names get specific icons.
     */
    public static void setLogo(String filename, ImageView imageView){

        if(filename.contains(".doc") || filename.contains(".docx")){
            // Word document
            imageView.setImageResource(R.mipmap.file_word);
        } else if(filename.contains(".pdf")){
            // PDF file
            imageView.setImageResource(R.mipmap.pdf);
        }else if(filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".png")){
            imageView.setImageResource(R.mipmap.image);
        } else {
            imageView.setImageResource(R.mipmap.file);
        }

    }



}
