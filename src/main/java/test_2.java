/**
 * Passes the command-line arguments unchanged to iubio.readseq.test_2.main.
 */
public class test_2
{
    public static void main(String[] args) {
	iubio.readseq.test_2.main(args);
    }
}
