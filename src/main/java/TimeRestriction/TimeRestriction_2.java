/*
 * Enforces a 30-day trial: a start time read from a marker bitmap through ImageHide is compared
 * with the current time, taken from a web server's Date header or else the system clock. Inside
 * the period it shows the days left and runs myAppTest.又有引力(null) on a new thread.
 */
package TimeRestriction;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import torlebex.TestApp.myAppTest;
import torlebex.com.brirador.gui.resource.MyResource;

public class TimeRestriction_2
          {
         public      TimeRestriction_2()
          {
            //時間限定
           JFileChooser chooser=new JFileChooser();
           String docstr=chooser.getCurrentDirectory().getAbsolutePath();
           // Drops the last backslash-separated part of the chooser's default directory, so
           // C:\Users\a\Documents becomes C:\Users\a/SQL.bmp; without a backslash the name is
           // appended directly.
           int index=docstr.lastIndexOf("\\");
           if(index!=-1)
              docstr=docstr.substring(0,index)+"/SQL.bmp";
           else docstr=docstr+"/SQL.bmp";
              File file=new File(docstr);
           // The fallback path is used only for reading, and docstr keeps the first path.
           if(!file.exists())
             {
            String imgLocation=new String("//resource//logo//SQL.bmp");
            String imageURL=System.getProperty("user.dir")+imgLocation;
                file=new File(imageURL);
             }

      //得到网络时间
      URL url=null;
      long time=0;
      ImageHide imagehide=new ImageHide();
      try
      {
      url=new URL("http://www.sina.com");
      URLConnection con=url.openConnection();
      // getDate returns 0 when the response carries no Date header.
      time=con.getDate();                               //网络得到当前时间
      if(time==0)time=System.currentTimeMillis();   //网络得不到时间时由系统得到
       // The digit count of time, 13 for current millisecond values, tells ImageHide how many
       // characters to read back.
       String bgtime=imagehide.OutputInformation(file,String.valueOf(time).length());
       long leavetime=time-Long.valueOf(bgtime);
       if(leavetime>2592000000L)//30天后授权错误(1000ms*1s*60m*60h*24d*30)
       {

       JOptionPane.showMessageDialog(null, MyResource.getString("time_expire_msg"),
        "Notice", JOptionPane.INFORMATION_MESSAGE, null);
       }
       else
       {//时间期剩余
       // Integer division truncates, so 1 ms elapsed still shows 29 days.
       long days=(2592000000L-leavetime)/86400000L;
        JOptionPane.showMessageDialog (null, MyResource.getString("time_msg1")+days+MyResource.getString("time_msg2"),
        "Notice", JOptionPane.INFORMATION_MESSAGE, null);
         Thread thread=new Thread() {

             public void run() {
                 myAppTest
                 .又有引力(null);
             }
         };
         thread.start();
       }
       }
       catch(MalformedURLException ex){}
       catch(IOException ex){    } //没有连接到网络
       catch(NumberFormatException ex)
       {//第一次打开时写入当前时间
        // A stored value that does not parse counts as a first run: the current time goes to
        // ImageHide and the application starts.
        imagehide.InputInformation(file,String.valueOf(time),docstr);
          Thread thread=new Thread() {

             public void run() {
                 myAppTest
                 .又有引力(null);
             }
         };
         thread.start();
       }
         }
}
