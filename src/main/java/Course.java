//Class representing one score row of the table
class Course {
    private String cSeqNo;
    private int cScore;

    public String getcSeqNo() {
        return cSeqNo;
    }

    public void setcSeqNo(String cSeqNo) {
        this.cSeqNo = cSeqNo;
    }

    public int getcScore() {
        return cScore;
    }

    public void setcScore(int cScore) {
        this.cScore = cScore;
    }
}
